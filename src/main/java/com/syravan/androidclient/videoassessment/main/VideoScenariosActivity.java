/*
 * Lets the user supply two play videos, "playtime1" and "playtime2", either by recording them in
 * CustomVideoRecorderActivity or by picking them from a gallery, then uploads them and shows the
 * state of each one on its own row. onCreate injects dependencies, registers LiveData observers,
 * restores the pending scenario and redirect, and loads the current user; on success the screen is
 * built and redrawn from the server's latest submission. Each button stores the target scenario in
 * mScenario before starting the other activity, and onActivityResult reads it back to route the
 * result; gallery picks are transcoded first, and the transcoder's callbacks end in uploadVideo.
 * Upload progress LiveData drives onScenarioChanged, which redraws the row and re-fetches the user
 * after an upload finishes. The shared row fields (mOverlay, mStatusText, mProgress, mRecordBtn,
 * mUploadExistingBtn) point at whichever row setScenarioViews last bound, so every writer binds
 * them first.
 */
package com.syravan.androidclient.videoassessment.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.network.handlers.GetCurrentUserHandler;
import com.syravan.androidclient.cognoamodels.videoassessment.SubmitVideoResponse;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.Profile;
import com.syravan.androidclient.core.base.models.Submission;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.core.s3upload.UploadManager;
import com.syravan.androidclient.core.s3upload.models.UploadData;
import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.core.utils.SyravanTextUtils;
import com.syravan.androidclient.core.utils.FileUtils;
import com.syravan.androidclient.core.utils.OSInfoUtils;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.core.video.VideoViewActivity;
import com.syravan.androidclient.core.video.models.Video;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.recommendations.RecommendationsActivity;
import com.syravan.androidclient.videoassessment.main.transcoder.Natario1VideoTranscoder;
import com.syravan.androidclient.videoassessment.main.viewmodels.VideoScenariosViewModel;
import com.syravan.androidclient.videoassessment.recorder.CustomVideoRecorderActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoScenariosActivity
    extends BaseActivity<VideoScenariosViewModel>
    implements Natario1VideoTranscoder.TranscodingListener
{
    /**
     * Used by both the recorder launch and the gallery chooser; onActivityResult handles both
     * alike and later tells them apart by whether the result Intent carries a data Uri.
     */
    public static final int REQUEST_CODE_CUSTOM_VIDEO = 1;
    /**
     * Checked only in onRequestPermissionsResult, which is a different callback from
     * onActivityResult, so sharing the value 1 with REQUEST_CODE_CUSTOM_VIDEO does not mix the
     * two.
     */
    public static final int REQUEST_VIDEO_PERMISSION_CODE = 1;

    /**
     * Overlay styles for setScenarioImageOverlay; only OVERLAY_RETRY puts text on the overlay, and
     * OverlayOnClickListener relies on that text to choose between playing and retrying.
     */
    public static final int OVERLAY_BLANK = 1;
    public static final int OVERLAY_PLAY = 2;
    public static final int OVERLAY_RETRY = 3;

    // the key used for encoding/decoding the state from a saved bundle.
    private static final String VIDEO_SCENARIO_KEY = "current_scenario";
    // the key used for saving/retrieving the redirect URL from a bundle.
    private static final String REDIRECT_KEY = "saved_redirect";
    /**
     * Redirect from the latest submission response; when it is non-empty the submit button opens
     * it instead of RecommendationsActivity, and it is kept in the saved bundle across recreation.
     */
    private String mRedirect = null;

    /**
     * Scenario the user last chose ("playtime1" or "playtime2"), set just before the recorder or
     * gallery is launched and read when the result returns; it is saved in the bundle because the
     * activity can be recreated while the other app is in front.
     */
    private String mScenario;
    private ScrollView mScrollView;
    private TextView mVideoScenariosTitle;
    private Button mSubmitButton;

    private String mChildDisplayName;
    /**
     * Object pronoun, "him" or "her", formatted into the title and recording instructions together
     * with mChildDisplayName.
     */
    private String mChildGenderStr;
    /**
     * At most one video per scenario (the highest id), filled by refreshUIForSubmissionStatus; it
     * stays null until the first refresh succeeds, and the overlay click listener null-checks it
     * before looking up a video URL.
     */
    private List<Video> mCurrentVideos;

    /**
     * Views of the row currently being drawn; setScenarioViews rebinds them, so their meaning
     * changes with each call.
     */
    private TextView mOverlay;
    private TextView mStatusText;
    private ProgressBar mProgress;
    private Button mRecordBtn;
    private Button mUploadExistingBtn;

    /**
     * Local file path of the last upload seen for each scenario, taken from UploadData; used to
     * play a local copy or retry a failed upload, and not written to the saved bundle.
     */
    private String mScenario1InProgressVideoPath;
    private String mScenario2InProgressVideoPath;

    public static final String[] VIDEO_PERMISSIONS =
    {
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Same set as VIDEO_PERMISSIONS without write-storage access, used when the OS is API 29 or
     * above.
     */
    public static final String[] VIDEO_PERMISSIONS_API_29_AND_ABOVE =
        {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE
        };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Clog.d("onCreate");
        // Injection runs before setupLiveDataObservers, which reads mViewModel.
        injectDependencies();
        setupLiveDataObservers();
        super.onCreate(savedInstanceState);

        // if possible, restore a saved state.
        if(savedInstanceState != null)
        {
            // load the current scenario and redirect URL if there is any saved.
            mScenario = savedInstanceState.getString(VIDEO_SCENARIO_KEY, null);
            mRedirect = savedInstanceState.getString(REDIRECT_KEY, null);
        }

        // The layout must be in place before initFromCurrentUser, whose success callback looks up
        // views; until the user is loaded no button is wired.
        setContentView(R.layout.activity_video_scenarios);
        initFromCurrentUser();

        SyravanAnalytics.trackVideoScenariosViewed(mMixpanel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps the chosen scenario and redirect so an activity result or a submit tap after
        // recreation still has them.
        outState.putString(VIDEO_SCENARIO_KEY, mScenario);
        outState.putString(REDIRECT_KEY, mRedirect);
    }

    private void injectDependencies() {
        buildSyravanActivityComponent().inject(this);
    }

    @Override
    protected void setupLiveDataObservers() {
        super.setupLiveDataObservers();

        // Both scenarios feed the same handler; onScenarioChanged tells them apart by the
        // UploadData classification, not by which LiveData fired.
        mViewModel.getUploadProgressLiveData("playtime1").observe(
                this, uploadData -> onScenarioChanged(uploadData));

        mViewModel.getUploadProgressLiveData("playtime2").observe(
                this, uploadData -> onScenarioChanged(uploadData));

        // Fires after refreshUIForSubmissionStatus calls submitSubmission, and shows the submit
        // state with the returned redirect.
        mViewModel.getSubmissionStatusLiveData().observe(
            this, submitVideoResponse -> onSubmissionStatusChanged(submitVideoResponse));
    }

    private void init() {
        mChildDisplayName = mSyravanManager.getChildDisplayName();
        // A null gender or "male" gives "him"; any other value, for example "female", keeps "her".
        String gender = mSyravanManager.getUser().getCurrentUserProfile().getBiologicalSex();
        mChildGenderStr = "her";
        if (gender == null || gender.equalsIgnoreCase("male")) {
            mChildGenderStr = "him";
        }

        // request permission to record video
        if (OSInfoUtils.isAtLeastAndroidOSVersion(29))
        {
            if (!arePermissionsGranted(VIDEO_PERMISSIONS_API_29_AND_ABOVE))
            {
                requestVideoPermissions();
            }
        }
        else if (!arePermissionsGranted(VIDEO_PERMISSIONS))
        {
            requestVideoPermissions();
        }
    }

    /**
     * Rebinds the five shared row fields to the views of the given scenario; for any other value
     * the fields keep the row they were last bound to.
     */
    private void setScenarioViews(String scenario) {
        switch (scenario)
        {
            case "playtime1":
                mOverlay = (TextView) findViewById(R.id.video1_image_overlay);
                mStatusText = (TextView) findViewById(R.id.video1_text);
                mProgress = (ProgressBar) findViewById(R.id.video1_progress);
                mRecordBtn = (Button) findViewById(R.id.video1_record_btn);
                mUploadExistingBtn = (Button) findViewById(R.id.video1_existing_btn);
                break;
            case "playtime2":
                mOverlay = (TextView) findViewById(R.id.video2_image_overlay);
                mStatusText = (TextView) findViewById(R.id.video2_text);
                mProgress = (ProgressBar) findViewById(R.id.video2_progress);
                mRecordBtn = (Button) findViewById(R.id.video2_record_btn);
                mUploadExistingBtn = (Button) findViewById(R.id.video2_existing_btn);
                break;
            default:
                Clog.d("Invalid scenario for view lookup. " + scenario);
        }
    }

    private void setScenarioHandles(UploadData uploadData)
    {
        // A null uploadData, passed by initVideoOverlayAndStatus for server-driven redraws, leaves
        // both stored paths unchanged, so a local copy survives a refresh.
        if (uploadData != null)
        {
            switch (uploadData.getClassification())
            {
                case "playtime1":
                    mScenario1InProgressVideoPath = uploadData.getFileAbsolutePath();
                    break;
                case "playtime2":
                    mScenario2InProgressVideoPath = uploadData.getFileAbsolutePath();
                    break;
                default:
                    Clog.d("Invalid scenario for view lookup. '" + uploadData.getClassification() + "'");
                    break;
            }
        }
    }

    private void initUI() {
        // Called only from the user-load success callback, after init() has set the name and
        // pronoun that the title below formats.
        setupVideoScenariosToolbar(getString(R.string.video_toolbar_title));

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        mVideoScenariosTitle = (TextView) findViewById(R.id.video_scenarios_title);
        mSubmitButton = (Button) findViewById(R.id.submit_button);

        mVideoScenariosTitle.setText(String.format(getString(R.string.scenario_title_no_video), mChildDisplayName, mChildGenderStr));

        // The button is shown by setSubmissionCompletedUI; mRedirect is read at tap time, so a
        // redirect that arrives later is still used.
        mSubmitButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mRedirect))
            {
                goToRecommendationsActivity();
            }
            else
            {
                redirectToDestination(this, mRedirect);
            }
        });

        Button video1ExistingBtn = (Button) findViewById(R.id.video1_existing_btn);
        // Each gallery button records its scenario first, because the picked video returns through
        // onActivityResult, which carries no scenario of its own.
        video1ExistingBtn.setOnClickListener(v -> {
            mScenario = "playtime1";
            openGalleryChooserForVideo();
        });

        Button video2ExistingBtn = (Button) findViewById(R.id.video2_existing_btn);
        video2ExistingBtn.setOnClickListener(v -> {
            mScenario = "playtime2";
            openGalleryChooserForVideo();
        });

        Button video1RecordBtn = (Button) findViewById(R.id.video1_record_btn);
        // The record buttons only show the instruction dialog; the recorder starts from its
        // positive button, while mScenario is already changed even if the dialog is dismissed.
        video1RecordBtn.setOnClickListener(v -> {
            mScenario = "playtime1";
            showScenarioAlertDialog(Util.fromHtml(String.format(getString(R.string.scenario_instruction), mChildDisplayName, mChildGenderStr)));
        });

        Button video2RecordBtn = (Button) findViewById(R.id.video2_record_btn);
        video2RecordBtn.setOnClickListener(v -> {
            mScenario = "playtime2";
            showScenarioAlertDialog(Util.fromHtml(String.format(getString(R.string.scenario_instruction), mChildDisplayName, mChildGenderStr)));
        });

        TextView video1Overlay = (TextView) findViewById(R.id.video1_image_overlay);
        // Each overlay listener is bound to a fixed scenario and does not depend on mScenario.
        video1Overlay.setOnClickListener(new OverlayOnClickListener("playtime1"));

        TextView video2Overlay = (TextView) findViewById(R.id.video2_image_overlay);
        video2Overlay.setOnClickListener(new OverlayOnClickListener("playtime2"));
    }

    private void setupVideoScenariosToolbar(@NonNull String title)
    {
        Toolbar videoScenariosToolbar = (Toolbar) findViewById(R.id.video_scenarios_toolbar);

        setSupportActionBar(videoScenariosToolbar);

        // get the ActionBar reference from the Activity
        ActionBar videoScenariosActionBar = getSupportActionBar();

        // Without an action bar the title is only logged as missing and the screen still works.
        if (videoScenariosActionBar == null)
        {
            Clog.w("Cannot add title and back button to toolbar as the ActionBar reference was null!");
        }
        else
        {
            // then, set the title
            videoScenariosActionBar.setTitle(title);
        }
    }

    protected void openGalleryChooserForVideo() {
        // ACTION_PICK over external video media, wrapped in a chooser; the pick returns with
        // REQUEST_CODE_CUSTOM_VIDEO and a content Uri, which sends it down the transcoding path.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        Intent chooserIntent = Intent.createChooser(intent, "Choose a Gallery to upload a video from");
        try {
            startActivityForResult(chooserIntent, REQUEST_CODE_CUSTOM_VIDEO);
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.no_app_found_text),Toast.LENGTH_SHORT).show();
        }
    }

    private void onSubmissionStatusChanged(SubmitVideoResponse submitVideoResponse)
    {
        // Each submission response forces the completed UI, which also tracks the eligible event
        // again.
        showProgress(false);
        setSubmissionCompletedUI();
        int status = submitVideoResponse.getStatus();
        // The completion event is tracked only for response statuses 3 and 4; any other status
        // still shows the submit state.
        if (status == 3 || status == 4)
        {
            //Track the Video Completed mixpanel event
            SyravanAnalytics.trackVideoCompleted(mMixpanel);
        }
        // Replaces any earlier redirect, including with null or empty, in which case the submit
        // button falls back to RecommendationsActivity.
        mRedirect = submitVideoResponse.getRedirect();
        Clog.d("saved redirect as: " + mRedirect);
    }

    private void initFromCurrentUser()
    {
        // genCurrentUserHandler is given the listener here; both callbacks hide the progress
        // indicator.
        GetCurrentUserHandler currentUserHandler = genCurrentUserHandler();
        currentUserHandler.setAsyncHttpHandlerListener(
            new GetCurrentUserHandler.GetCurrentUserHandlerListener() {
                @Override
                public void onSuccess(int childCount, int childAge, Submission submission) {
                    // init must come before initUI because initUI formats the name and pronoun
                    // that init sets; the refresh comes after because it writes to views and
                    // titles that initUI prepared.
                    init();
                    initUI();

                    refreshUIForSubmissionStatus();

                    // Checked after the refresh so the unscorable title replaces whatever title
                    // the refresh set.
                    if(!SyravanTextUtils.isEmptyFromResponse(submission.getUnscorableAt()))
                    {
                        setUnscorableVideoUI();
                    }

                    showProgress(false);
                }

                @Override
                public void onError(int statusCode, String unusedRawData, String unusedErrorMessage) {
                    showProgress(false);
                    handleError(VideoScenariosActivity.this, statusCode, unusedErrorMessage);
                }
            }

        );
    }

    /**
     * Same fetch as initFromCurrentUser, but it only redraws the submission state; it neither
     * rebuilds the UI nor rechecks the unscorable flag.
     */
    private void refreshFromCurrentUser()
    {
        GetCurrentUserHandler currentUserHandler = genCurrentUserHandler();
        currentUserHandler.setAsyncHttpHandlerListener(
            new GetCurrentUserHandler.GetCurrentUserHandlerListener() {
                @Override
                public void onSuccess(int childCount, int childAge, Submission unusedSubmission) {
                    refreshUIForSubmissionStatus();
                    showProgress(false);
                }

                @Override
                public void onError(int statusCode, String unusedRawData, String unusedErrorMessage) {
                    showProgress(false);
                    handleError(VideoScenariosActivity.this, statusCode, unusedErrorMessage);
                }
            }

        );
    }

    /**
     * Walks user, then profile, then latest submission, and returns false after logging if any is
     * missing, leaving the screen as it was.
     */
    private boolean refreshUIForSubmissionStatus()
    {
        User user = mSyravanManager.getUser();
        if(user == null)
        {
            Clog.e(true, "Failed to get video list because there isn't a user logged in!");
            return false;
        }

        Profile profile = user.getCurrentUserProfile();
        if(profile == null)
        {
            Clog.e(true, "Failed to get video list because there isn't a user profile!");
            return false;
        }

        Submission submission = profile.getLatestSubmission();
        if(submission == null)
        {
            Clog.e(true, "Failed to get video list because there isn't a submission yet!");
            return false;
        }

        // Collapses the server list to the newest video per scenario, so completedCount below is
        // at most 2.
        mCurrentVideos = getMostRecentVideos(submission.getVideoList());
        Clog.d("User videoCount: " + mCurrentVideos.size());

        int completedCount = 0;

        for (Video video : mCurrentVideos)
        {
            Clog.d("video " + video.getId() + " upload status: " + video.getUploadStatus());
            // Matching is case-insensitive, so "Complete" counts too; every complete video's row
            // is drawn in the finished state.
            if (video.getUploadStatus().equalsIgnoreCase("complete"))
            {
                completedCount++;
                initVideoOverlayAndStatus(video.getScenario(), 4);
            }
        }

        Clog.d("completedCount: " + completedCount);
        // Example: one complete video with no unscorable time asks for the second video; with an
        // unscorable time the title is left for initFromCurrentUser to set.
        if (completedCount == 1 && SyravanTextUtils.isEmptyFromResponse(submission.getUnscorableAt()))
        {
            setUploadSecondVideoUI();
        }
        else if (completedCount >= 2)
        {
            Clog.d("submission status: " + submission.getLastStatus());

            // both videos are uploaded; submit the submission if it is still in status 3
            if (submission.getLastStatus() == 3)
            {
                // The response arrives through the submission status LiveData and is handled by
                // onSubmissionStatusChanged.
                mViewModel.submitSubmission(mSyravanManager.getAuthToken(), submission.getId());
            }

            setSubmissionCompletedUI();
        }

        return true;
    }

    private void showScenarioAlertDialog(CharSequence message) {
        // Tracked when the instructions open, before the user has recorded anything.
        SyravanAnalytics.trackVideoScenarioStarted(mMixpanel, mScenario);

        new AlertDialog.Builder(this, R.style.SyravanDialogTheme)
            .setTitle(R.string.scenario_instruction_title)
            .setMessage(message)
            .setPositiveButton(R.string.scenario_upload_or_record_video, (dialog, which) -> {
                Intent intent = new Intent(this, CustomVideoRecorderActivity.class);
                // The recorder gets the scenario as an extra, but the result is still routed by
                // mScenario on return.
                intent.putExtra("scenario", mScenario);
                startActivityForResult(intent, REQUEST_CODE_CUSTOM_VIDEO);
            })
            .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Cancelled or failed picks and recordings are ignored, so the row keeps its previous
        // state.
        if ( requestCode == REQUEST_CODE_CUSTOM_VIDEO && resultCode == Activity.RESULT_OK ) {
            onVideoRetrieved(data);
        }
    }

    /**
     * Handles both result shapes: the recorder returns extras naming an already written file, and
     * the gallery returns a content Uri that must be transcoded into a local file first.
     */
    public void onVideoRetrieved(Intent data) {
        //Track the Video Scenario Completed Mixpanel Event
        SyravanAnalytics.trackVideoScenarioCompleted(mMixpanel, mScenario);
        Clog.d("onVideoRetrieved, scenario: " + mScenario);

        Uri videoPath = data.getData();
        if (videoPath == null)
        {
            // it is a video that is generated in a local file with a known absolute path.
            // skip the transcoding process and upload it directly.
            String fileId = data.getStringExtra("upload_file_id");
            // Both extras come from the recorder activity; the file id becomes the upload's id.
            String filePath = data.getStringExtra("upload_full_path");
            uploadVideo(mScenario, fileId, filePath);
        }
        else
        {
            // it is a video from a gallery, needs to transcode it to the local file system.
            Clog.d("source file: " + FileUtils.getPathForUri(this, videoPath));

            (new Natario1VideoTranscoder(this))
                .transcodeVideo(mScenario, UUID.randomUUID().toString(), videoPath, this);
        }
    }

    private void uploadVideo(String scenario, String fileId, String filePath)
    {
        // The row switches to the pending state at 0% before the upload starts, hiding the record
        // and pick buttons so no second video can be started for it.
        initVideoOverlayAndStatus(scenario, 1);
        UploadManager.getInstance(getApplicationContext())
            .checkAndUploadVideo(filePath, fileId, mSyravanManager.getSubmissionId(), scenario);
    }

    private void goToRecommendationsActivity() {
        Intent intent = new Intent(this, RecommendationsActivity.class);
        // Clearing the task means back navigation cannot return to this screen, and finish() ends
        // it as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Example: ids 5 and 9 for playtime1 and 7 for playtime2 give [9, 7]; playtime1 always comes
     * first, and other scenarios are dropped.
     */
    private List<Video> getMostRecentVideos(List<Video> fullVideoList) {
        Video mostRecentPlaytime1Video = null;
        Video mostRecentPlaytime2Video = null;

        // keep only the video with the highest id for each scenario.
        for (Video video : fullVideoList) {
            if ("playtime1".equals(video.getScenario())) {
                mostRecentPlaytime1Video = getMostRecentVideo(mostRecentPlaytime1Video, video);
            }
            else if ("playtime2".equals(video.getScenario())) {
                mostRecentPlaytime2Video = getMostRecentVideo(mostRecentPlaytime2Video, video);
            }
            else {
                // unknown scenario, ignore the video.
                Clog.d("Unknown video scenario, discard");
            }
        }

        List<Video> mostRecentVideos = new ArrayList<Video>();
        if (mostRecentPlaytime1Video != null) {
            mostRecentVideos.add(mostRecentPlaytime1Video);
        }
        if (mostRecentPlaytime2Video != null) {
            mostRecentVideos.add(mostRecentPlaytime2Video);
        }

        return mostRecentVideos;
    }

    /**
     * Returns the candidate only when its id is strictly greater, so with equal ids the video seen
     * first in the list is kept.
     */
    private Video getMostRecentVideo(Video video1, Video video2) {
        if (video1 == null) {
            return video2;
        }
        else {
            if (video2.getId() > video1.getId()) {
                Clog.d("found newer video with id: " + video2.getId() + ", current id: " + video1.getId());
                return video2;
            }
            else {
                return video1;
            }
        }
    }

    private void setUploadSecondVideoUI() {
        // The one-video title shows only the name, without the pronoun.
        mVideoScenariosTitle.setText(String.format(getString(R.string.scenario_title_one_video), mChildDisplayName));
    }

    /**
     * Called from both the refresh and the submission response, so the eligible event can be
     * tracked more than once per visit.
     */
    private void setSubmissionCompletedUI() {
        mVideoScenariosTitle.setText(getString(R.string.scenario_tap_submit_message));
        mSubmitButton.setVisibility(View.VISIBLE);

        //Track the Video Submission Eligible
        SyravanAnalytics.trackVideoSubmissionEligible(mMixpanel);

        // Scrolls to the top so the new title and the submit button are in view.
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    private void setUnscorableVideoUI() {
        mVideoScenariosTitle.setText(String.format(getString(R.string.scenario_title_unscorable), mChildDisplayName));
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Server-driven redraw: progress 0 and no UploadData, so stored local paths are left as they
     * are.
     */
    private void initVideoOverlayAndStatus(String scenario, int status) {
        setVideoOverlayAndUploadStatus(0, scenario, status, null);
    }

    private void setVideoOverlayAndUploadStatus(int progress, UploadData uploadData) {
        setVideoOverlayAndUploadStatus(progress, uploadData.getClassification(), uploadData.getStatus(), uploadData);
    }

    /**
     * Computes visibilities, text, icon and color for one row from the status, then writes every
     * view; an empty scenario returns before any view is touched.
     */
    private void setVideoOverlayAndUploadStatus(int progress, String scenario, int status, UploadData uploadData) {
        // Defaults give only the record and pick buttons visible, which is what statuses 2, 5 and
        // unknown statuses keep.
        int visProgress = View.INVISIBLE;
        int visOverlay = View.INVISIBLE;
        int visStatus = View.INVISIBLE;
        int visButtons = View.VISIBLE;

        String textStatus = "";
        Drawable drawableRight = null;
        int colorStatus = getColor(R.color.primary_color);

        Clog.i(true, "setVideoOverlayAndStatus, scenario: '" + scenario + "', status: " + status);

        if (TextUtils.isEmpty(scenario)) {
            Clog.e("Something is wrong, we got a null or empty scenario");
            return;
        }

        // Must run before anything below, since the overlay helper and the writes at the end use
        // the freshly bound row views.
        setScenarioViews(scenario);
        setScenarioHandles(uploadData);

        switch (status) {
            case 1:
                visProgress = View.VISIBLE;
                visOverlay = View.VISIBLE;
                visStatus = View.VISIBLE;
                visButtons = View.INVISIBLE;
                // The percentage is formatted into the pending text, e.g. 25 for a quarter of the
                // bytes.
                textStatus = getString(R.string.video_upload_pending, progress);
                setScenarioImageOverlay(OVERLAY_PLAY, scenario);
                break;
            case 4:
                visOverlay = View.VISIBLE;
                visStatus = View.VISIBLE;
                visButtons = View.INVISIBLE;
                textStatus = getString(R.string.video_upload_complete);
                drawableRight = ContextCompat.getDrawable(this, R.drawable.ic_icon_checkmark);
                setScenarioImageOverlay(OVERLAY_PLAY, scenario);
                break;
            case 3:
                visOverlay = View.VISIBLE;
                visStatus = View.VISIBLE;
                visButtons = View.INVISIBLE;
                textStatus = getString(R.string.video_upload_failed);
                drawableRight = ContextCompat.getDrawable(this, R.drawable.ic_icon_error);
                colorStatus = getColor(R.color.upload_status_fail);
                // The retry overlay gives the overlay non-empty text, which switches its click
                // from playing to retrying.
                setScenarioImageOverlay(OVERLAY_RETRY, scenario);
                break;
            case 2:
            case 5:
                setScenarioImageOverlay(OVERLAY_BLANK, scenario);
                break;
            default:
                setScenarioImageOverlay(OVERLAY_BLANK, scenario);
                Clog.d("Invalid upload status: " + status);
                break;
        }

        // Every view is written on each call, so an earlier failure's icon and color are cleared
        // when the row returns to pending.
        mProgress.setVisibility(visProgress);
        mProgress.setProgress(progress);
        mOverlay.setVisibility(visOverlay);
        mStatusText.setText(textStatus);
        mStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null);
        mStatusText.setTextColor(colorStatus);
        mStatusText.setVisibility(visStatus);
        mRecordBtn.setVisibility(visButtons);
        mUploadExistingBtn.setVisibility(visButtons);
    }

    /**
     * NOTE: This is assuming the visibility of the TextView has been set somewhere else!
     * @param overlayStyle OVERLAY_BLANK, OVERLAY_PLAY, OVERLAY_RETRY
     */
    private void setScenarioImageOverlay(int overlayStyle, String scenario) {
        // Only background, content description, accessibility flag and text change; the scenario
        // string is formatted into the spoken description.
        switch (overlayStyle)
        {
            case OVERLAY_BLANK:
                mOverlay.setBackground(ContextCompat.getDrawable(this, R.drawable.overlay_light_teal));
                mOverlay.setContentDescription(getString(R.string.image));
                mOverlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                mOverlay.setText("");
                break;
            case OVERLAY_PLAY:
                mOverlay.setBackground(ContextCompat.getDrawable(this, R.drawable.video_play_overlay));
                mOverlay.setContentDescription(String.format(getString(R.string.cd_video_scenarios_play_video), scenario));
                mOverlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                mOverlay.setText("");
                break;
            case OVERLAY_RETRY:
                mOverlay.setBackground(ContextCompat.getDrawable(this, R.drawable.video_retry_upload_overlay));
                mOverlay.setContentDescription(String.format(getString(R.string.cd_video_scenarios_retry_upload_video), scenario));
                mOverlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                mOverlay.setText(getString(R.string.video_upload_retry));
                break;
            default:
                Clog.e("Invalid overlay style: "  + overlayStyle);
                break;

        }
    }

    /**
     * Turns upload progress into a percentage, may re-fetch the user, and always redraws the
     * matching row from the upload data.
     */
    private void onScenarioChanged(@NonNull UploadData uploadData) {
        int proglevel = 0;
        // A total of 0 keeps the progress at 0 instead of dividing by zero; e.g. 2,500,000 of
        // 10,000,000 bytes gives 25.
        if (uploadData.getTotalBytes() > 0) {
            proglevel = (int) (((float)uploadData.getCurrentBytes() * 100.0) / (float) uploadData.getTotalBytes());
        }

        // When the view model reports both scenarios done, every event re-fetches the user, whose
        // refresh can submit the submission.
        if (mViewModel.scenariosCompleted()) {
            refreshFromCurrentUser();
        }
        else {
            switch (uploadData.getStatus()) {
                case 4:
                    // A status 4 event re-fetches the user so the server's video list decides the
                    // title and submit state.
                    refreshFromCurrentUser();
                    break;
                case 2:
                    // Status 2 shows the start-failure dialog; the redraw below still runs and
                    // leaves the row's buttons visible.
                    new AlertDialog.Builder(this, R.style.SyravanDialogTheme)
                        .setTitle(R.string.video_upload_failed)
                        .setMessage(R.string.video_upload_init_failed)
                        .setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
                    break;
            }
        }

        // The re-fetch above is asynchronous, so this redraw happens first and the server-driven
        // refresh may redraw the row again afterwards.
        setVideoOverlayAndUploadStatus(proglevel, uploadData);
    }

    private void requestVideoPermissions()
    {
        // OK asks the system for the permission set matching the OS level; Cancel ends the
        // activity, because the screen cannot record without them.
        new AlertDialog.Builder(this, R.style.SyravanDialogTheme)
            .setTitle(getString(R.string.request_permissions_title))
            .setMessage(getString(R.string.request_permissions_message))
            .setPositiveButton(R.string.ok, (dialog, which) -> {
                if (OSInfoUtils.isAtLeastAndroidOSVersion(29))
                {
                    ActivityCompat.requestPermissions(this, VIDEO_PERMISSIONS_API_29_AND_ABOVE, REQUEST_VIDEO_PERMISSION_CODE);
                }
                else
                {
                    ActivityCompat.requestPermissions(this, VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSION_CODE);
                }
            })
            .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
            .create()
            .show();
    }

    /**
     * grantResults is not read; the permissions are checked again, so a partial grant still counts
     * as missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == REQUEST_VIDEO_PERMISSION_CODE)
        {
            if (OSInfoUtils.isAtLeastAndroidOSVersion(29))
            {
                if (!arePermissionsGranted(VIDEO_PERMISSIONS_API_29_AND_ABOVE))
                {
                    // Any missing permission shows the not-all-granted message through
                    // showAlertDialogAndClose.
                    showAlertDialogAndClose(getString(R.string.video_not_all_permissions_granted));
                }
            }
            else if (!arePermissionsGranted(VIDEO_PERMISSIONS))
            {
                showAlertDialogAndClose(getString(R.string.video_not_all_permissions_granted));
            }
        }
    }

    /**
     * Click handler for one scenario's overlay: plays the video when the overlay has no text, or
     * retries the upload when it shows the retry text.
     */
    private class OverlayOnClickListener implements View.OnClickListener
    {
        /**
         * Shadows the activity's mScenario, so code inside this class always uses the overlay's
         * own scenario rather than the last one the user chose.
         */
        private final String mScenario;

        OverlayOnClickListener(@NonNull String scenario)
        {
            mScenario = scenario;
        }

        @Override
        public void onClick(View v)
        {
            TextView overlay;

            switch(mScenario)
            {
                case "playtime1":
                    overlay = (TextView) findViewById(R.id.video1_image_overlay);
                    break;

                case "playtime2":
                    overlay = (TextView) findViewById(R.id.video2_image_overlay);
                    break;

                default:
                    Clog.e(true, "Somehow we click on a scenario overlay that doesn't exist!");
                    return;
            }

            // Only OVERLAY_RETRY sets text, so empty text here means the blank or play overlay.
            if (TextUtils.isEmpty(overlay.getText()))
            {
                String toBePlayed = "";
                // The server URL from the last refresh is preferred; the locally uploaded file is
                // the fallback, and nothing starts if both are empty.
                if (mCurrentVideos != null)
                {
                    for(Video video : mCurrentVideos)
                    {
                        if(video.getScenario().equals(mScenario))
                        {
                            toBePlayed = video.getUrl();
                            break;
                        }
                    }
                }

                if(TextUtils.isEmpty(toBePlayed))
                {
                    toBePlayed = getLocalCopyPath();
                }

                if(!TextUtils.isEmpty(toBePlayed))
                {
                    Intent intent = new Intent(VideoScenariosActivity.this, VideoViewActivity.class);
                    intent.putExtra("video_uri", toBePlayed);
                    startActivity(intent);
                }
            }
            else
            {
                // The retry uses the path recorded from the last UploadData for this scenario,
                // since the server has no copy of a failed upload.
                String retryFilePath = getLocalCopyPath();

                if (TextUtils.isEmpty(retryFilePath))
                {
                    new AlertDialog.Builder(VideoScenariosActivity.this, R.style.SyravanDialogTheme)
                        .setTitle(getString(R.string.video_upload_retry_not_found_title))
                        .setMessage(getString(R.string.video_upload_retry_not_found_message))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .show();
                }
                else
                {
                    // retry the upload with the locally kept copy of the video, under a new file id.
                    uploadVideo(mScenario, UUID.randomUUID().toString(), retryFilePath);
                }
            }

        }

        /**
         * Can return null when no upload event has been seen for the scenario; callers check with
         * TextUtils.isEmpty, which treats null and "" alike.
         */
        private String getLocalCopyPath()
        {
            String path;
            switch (mScenario)
            {
                case "playtime1":
                    path = mScenario1InProgressVideoPath;
                    break;
                case "playtime2":
                    path = mScenario2InProgressVideoPath;
                    break;
                default:
                    path = "";
                    break;
            }

            return path;
        }
    }

    @Override
    public void onTranscodingError(int errorCause, Throwable cause) {
        // The cause is logged only when present; the first argument turns on with
        // BuildConfigUtils.isAutomatedTesting() returning false.
        if (cause != null) {
            Clog.e(!BuildConfigUtils.isAutomatedTesting(), cause, "Failure transcoding video");
        }

        String dialogTitle = "";
        // The generic gallery message stays for cause 1 and for unknown causes; only causes 2 and
        // 5 replace it.
        String dialogMessage = getString(R.string.video_gallery_error);

        switch (errorCause)
        {
            case 2:
                dialogTitle = getString(R.string.video_short_title);
                dialogMessage = getString(R.string.video_length_too_short_message);
                break;
            case 5:
                dialogTitle = getString(R.string.video_transcode_error_title);
                dialogMessage = getString(R.string.video_transcode_insufficient_audio_message);
                break;
            case 1:
                dialogTitle = getString(R.string.video_transcode_error_title);
                break;
            default:
                dialogTitle = getString(R.string.video_generic_error);
                Clog.e("Unknown transcoder error");
                break;
        }

        // Whatever the cause, the user gets a single dialog and the row is left as the last
        // progress callback drew it.
        Clog.w(true, dialogTitle + ", " + dialogMessage);
        showAlertDialog(dialogTitle, dialogMessage, 0);
    }

    @Override
    public void onTranscodingProgress(String classification, int scenario, int progress) {
        // 3: the clip was trimmed during transcoding
        if (scenario == 3) {
            showAlertDialog(
                getString(R.string.generic_dlg_warning_title),
                getString(R.string.video_transcode_clip_warning),
                0);
        }

        // Binds the row views to the transcoded scenario before writing to them below.
        setScenarioViews(classification);

        // A progress of 0 leaves the row unchanged; positive values show the transcoding state
        // with a blank overlay and hide both buttons.
        if (progress > 0) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.setProgress(progress);
            mStatusText.setText(getString(R.string.video_transcode_pending, progress));
            mStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            mStatusText.setTextColor(getColor(R.color.primary_color));
            mStatusText.setVisibility(View.VISIBLE);
            mOverlay.setVisibility(View.VISIBLE);
            setScenarioImageOverlay(OVERLAY_BLANK, classification);
            mRecordBtn.setVisibility(View.INVISIBLE);
            mUploadExistingBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTranscodingSuccess(String classification, String trunkKey, String filePath) {
        // trunkKey becomes the upload's file id; the upload starts before the file is added to the
        // media store.
        uploadVideo(classification, trunkKey, filePath);

        // notify the media store about the new file.
        FileUtils.addFileToMediaStore(this.getApplicationContext(), filePath);
    }
}
