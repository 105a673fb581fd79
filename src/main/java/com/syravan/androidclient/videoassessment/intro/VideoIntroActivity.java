/*
 * Shows the video assessment intro screen: on creation it fetches the current user, records
 * whether that user's submission is unscorable, then asks the view model for intro content. That
 * content arrives through LiveData and fills the toolbar title, description and points, and
 * reveals a continue button that opens VideoScenariosActivity. The mIsUnscorable field is written
 * in the user callback and read in initUI. The ordering is kept because the content request is
 * issued only from inside that callback. The back button is intercepted and shows a snackbar
 * instead of leaving.
 */
package com.syravan.androidclient.videoassessment.intro;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.network.handlers.GetCurrentUserHandler;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.cognoamodels.videoassessment.VideoIntroContentModel;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.Submission;
import com.syravan.androidclient.core.ui.buttons.SyravanPrimaryButton;
import com.syravan.androidclient.core.utils.SyravanTextUtils;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.videoassessment.main.VideoScenariosActivity;

public class VideoIntroActivity extends BaseActivity<VideoIntroViewModel> {

    /**
     * True when the current submission has an unscorableAt value; it picks which description
     * initUI shows and stays false until the user fetch succeeds.
     */
    private boolean mIsUnscorable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupLiveDataObservers dereferences mViewModel, so injection runs before it, and both
        // run before super.onCreate and the layout.
        injectDependencies();
        setupLiveDataObservers();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_intro);

        SyravanAnalytics.trackVideoStarted(mMixpanel);
        // Starts the chain: user fetch, then content fetch, then UI build when the content
        // LiveData reports SUCCESS.
        getCurrentUser();
    }

    /**
     * Sends the current-user request with the stored auth token, showing progress meanwhile, then
     * attaches the listener that continues the flow on success or reports the server status and
     * message on error.
     */
    private void getCurrentUser() {
        GetCurrentUserHandler getCurrentUserHandler = new GetCurrentUserHandler(this);
        try {
            showProgress(true);
            mApiClient.getCurrentUser(mSyravanManager.getAuthToken(), getCurrentUserHandler);
        } catch (Exception e) {
            // No HTTP response exists on this path, so -1 is passed as the status code.
            handleError(this, -1, "Error in get user info in video intro screen.");
        }
        getCurrentUserHandler.setAsyncHttpHandlerListener(new GetCurrentUserHandler.GetCurrentUserHandlerListener() {
            @Override
            public void onSuccess(int childCount, int childAge, Submission submission) {
                Clog.i("Enter video intro successful.");
                showProgress(false);
                // Any unscorableAt value that isEmptyFromResponse does not treat as empty marks
                // the submission unscorable.
                mIsUnscorable = !SyravanTextUtils.isEmptyFromResponse(submission.getUnscorableAt());
                // Requested only after mIsUnscorable is set, so initUI always sees the final flag
                // when it picks the description.
                mViewModel.getVideoIntroductionContent(mSyravanManager.getAuthToken());
            }

            @Override
            public void onError(int statusCode, String errorMessage, String userMessage) {
                handleError(VideoIntroActivity.this, statusCode,
                        "Enter video intro failed. " + userMessage);
            }
        });
    }

    private void injectDependencies() {
        buildSyravanActivityComponent().inject(this);
    }

    @Override
    protected void setupLiveDataObservers() {
        super.setupLiveDataObservers();

        final VideoIntroActivity activity = this;
        // Bound to this activity's lifecycle, so emissions are delivered only while it is active;
        // each one goes to handleDataState.
        this.mViewModel
                .getVideoIntroductionContentLiveData()
                .observe(this,
                        videoIntroductoryContentViewModelResource ->
                                activity.handleDataState(videoIntroductoryContentViewModelResource));
    }

    private void handleDataState(SyravanResource<VideoIntroContentModel> videoIntroContentModelResource) {
        // Only SUCCESS and LOADING have cases; any other status, including an error, just hides
        // progress and logs.
        switch (videoIntroContentModelResource.status) {
            case SUCCESS: {
                showProgress(false);
                // data may be null here; initUI checks for that and stops without building the UI.
                this.initUI(videoIntroContentModelResource.data);
            }
            break;

            case LOADING: {
                showProgress(true);
            }
            break;

            default: {
                showProgress(false);
                Clog.e("Something went horribly wrong, LiveData returned a state other than SUCCESS, ERROR or LOADING");
            }
        }
    }

    //
    // UI
    //

    /**
     * Sets up the Toolbar for Video Intro screen. Namely, sets the text for the title of the toolbar.
     */
    private void setupVideoIntroToolbar(String toolbarTitle) {
        // The layout's toolbar becomes the support action bar, so the title is set through the
        // ActionBar rather than on the Toolbar directly.
        Toolbar videoToolbar = this.findViewById(R.id.video_intro_toolbar);
        this.setSupportActionBar(videoToolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Clog.w("Cannot add title and back button to toolbar as the ActionBar reference was null!");
        } else {
            actionBar.setTitle(toolbarTitle);
        }
    }

    /**
     * Sets the text inside the Description area of the intro screen.
     */
    private void setupVideoIntroDescription(String videoIntroDescription) {
        TextView videoIntroDescriptionTextView = this.findViewById(R.id.video_intro_description);
        videoIntroDescriptionTextView.setText(videoIntroDescription);
        Clog.i("Description & Points: " + videoIntroDescription);
    }

    /**
     * Sets up the text inside the steps/points area of the intro screen.
     */
    private void setupVideoIntroPoints(String videoIntroPoints) {
        TextView videoIntroTextViewPoints = this.findViewById(R.id.video_intro_points);
        videoIntroTextViewPoints.setText(videoIntroPoints);
        Clog.i("Description & Points: " + videoIntroPoints);
    }

    private void initUI(final VideoIntroContentModel videoIntroductoryContentModel) {
        // With no content nothing is filled in and the continue button is not made visible or
        // wired.
        if (videoIntroductoryContentModel == null) {
            Clog.e(true, "Cannot init Video Intro UI as there's no VideoIntroContentViewModel!");
            return;
        }

        String introTitle = getPersonalizedContentString(videoIntroductoryContentModel.getIntroTitle());
        // An unscorable submission swaps in the unscorable description; the title and points are
        // the same in both cases.
        String introDescription = mIsUnscorable ?
                getPersonalizedContentString(videoIntroductoryContentModel.getUnscorableDescription()) :
                getPersonalizedContentString(videoIntroductoryContentModel.getIntroDescription());
        String introPoints = getPersonalizedContentString(videoIntroductoryContentModel.getIntroPoints());

        this.setupVideoIntroToolbar(introTitle);
        this.setupVideoIntroDescription(introDescription);
        this.setupVideoIntroPoints(introPoints);

        SyravanPrimaryButton continueButton = this.findViewById(R.id.btn_syravan_primary);
        continueButton.setVisibility(View.VISIBLE);
        continueButton.setButtonText(this.getString(R.string.continue_text));
        // Each tap starts a new VideoScenariosActivity; this screen is not finished, so it stays
        // on the back stack.
        continueButton.setOnClickListener((View clickView) -> {
            Intent intent = new Intent(this, VideoScenariosActivity.class);
            this.startActivity(intent);
        });

        // The privacy link opens an alert built from the privacy title and message strings.
        this.findViewById(R.id.video_privacy).setOnClickListener(view ->
                this.showAlertDialog(
                        this.getString(R.string.video_privacy_title),
                        this.getString(R.string.video_privacy_message),
                        0));
    }

    /**
     * Personalises content for the current user's active child profile; mSyravanManager.getUser()
     * is dereferenced directly.
     */
    private String getPersonalizedContentString(final String content) {
        return Util.personalizedChildProfileString(
                this.mSyravanManager.getUser().getCurrentUserProfile(),
                content);
    }

    @Override
    public AlertDialog getAlertDialog() {
        // Returns the dialog field inherited from BaseActivity.
        return this.mAlertDialog;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not close this screen; a snackbar on
        // the root view shows the video_complete_action text.
        View videoIntroView = this.findViewById(R.id.video_intro_view);
        this.showSnackbar(videoIntroView, this.getString(R.string.video_complete_action));
    }

}
