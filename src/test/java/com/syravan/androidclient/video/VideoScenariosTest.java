/*
 * Exercises the video scenarios screen. openScenarios grants the media permissions, signs in at
 * the video step and moves past the intro. record taps a scenario's record button, confirms the
 * instructions dialog, records, and hands the recorder's result back through receiveResult. It
 * then returns the file named by the result's "upload_full_path" extra. Uploads go through
 * UploadManager's TransferUtility for us-east-1 into S3StandIn. Progress is followed by waiting
 * for a scenario's status text to equal a string resource. Tests cover a full two-video
 * submission, a refused upload with its retry, a gallery clip that is too short, and a recorder
 * reopened without its permissions.
 */
package com.syravan.androidclient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.core.s3upload.UploadManager;
import com.syravan.androidclient.core.video.VideoViewActivity;
import com.syravan.androidclient.questionnaireutils.assessmentresults.AssessmentResultsActivity;
import com.syravan.androidclient.videoassessment.main.VideoScenariosActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.S3StandIn;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class VideoScenariosTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void bothRecordedVideosUploadFinishSubmitAndPlay() throws Exception {
        VideoScenariosActivity scenarios = openScenarios();

        File first = record(scenarios, R.id.video1_record_btn);
        // The first upload must finish before the second video is recorded, so the two uploads
        // never overlap.
        waitForStatus(scenarios, R.id.video1_text, R.string.video_upload_complete);
        File second = record(scenarios, R.id.video2_record_btn);
        waitForStatus(scenarios, R.id.video2_text, R.string.video_upload_complete);

        User user = app.server.state().userByEmail("video@example.com");
        JsonObject submission = user.profile(3101).getAsJsonObject("last_submission");
        // Waits for the server to set the submission status to 4 and for the submit button to
        // appear before the stored videos are inspected.
        app.waitUntil(() -> submission.get("status").getAsInt() == 4);
        app.waitUntil(() -> AppRule.view(scenarios, R.id.submit_button).isShown());
        JsonArray videos = submission.getAsJsonArray("videos");
        assertEquals(2, videos.size());
        for (JsonElement element : videos) {
            JsonObject video = element.getAsJsonObject();
            assertEquals("complete", video.get("upload_status").getAsString());
            S3StandIn.S3Object object = S3StandIn.get().object(
                    video.get("bucket").getAsString(), video.get("file_path").getAsString());
            // Each stored video is matched to its file by scenario, with playtime1 as the first
            // recording, so the order of the array is not relied on here.
            File recorded = "playtime1".equals(video.get("scenario").getAsString()) ? first : second;
            assertTrue(Arrays.equals(Files.readAllBytes(recorded.toPath()), object.data));
            // Each object must be stored with AES256 server-side encryption.
            assertEquals("AES256", object.serverSideEncryption);
        }

        // The first video's overlay opens the player on the url of the first array entry, so this
        // check does rely on array order.
        AppRule.view(scenarios, R.id.video1_image_overlay).performClick();
        Activity player = app.next();
        assertEquals(VideoViewActivity.class, player.getClass());
        VideoView videoView = AppRule.view(player, R.id.video_view);
        assertEquals(videos.get(0).getAsJsonObject().get("url").getAsString(),
                shadowOf(videoView).getVideoURIString());

        AppRule.view(scenarios, R.id.submit_button).performClick();
        // Submitting settles on the assessment results screen.
        assertEquals(AssessmentResultsActivity.class, app.settle(app.next()).getClass());
    }

    @Test
    public void aRefusedUploadDeletesTheVideoAndTheRetryUploadsItAgain() {
        VideoScenariosActivity scenarios = openScenarios();
        User user = app.server.state().userByEmail("video@example.com");
        JsonArray videos = user.profile(3101).getAsJsonObject("last_submission")
                .getAsJsonArray("videos");
        // Only the us-east-1 TransferUtility is inspected; the upload is expected to go through
        // it.
        TransferUtility transfers = UploadManager.getInstance(scenarios)
                .getRegionTransferUtilityMap().get("us-east-1");
        // Upload ids recorded before this test's upload, so it can later check that the failed
        // transfer's record was removed.
        Set<Integer> earlierTransfers = uploadIds(transfers);

        S3StandIn.get().setRefusing(true);
        try {
            // The whole record-and-upload runs while uploads are refused, and the wait ends at the
            // failed status.
            record(scenarios, R.id.video1_record_btn);
            waitForStatus(scenarios, R.id.video1_text, R.string.video_upload_failed);
        } finally {
            S3StandIn.get().setRefusing(false);
        }
        TextView overlay = AppRule.view(scenarios, R.id.video1_image_overlay);
        // After a failure, the overlay offers a retry instead of playback.
        assertEquals(scenarios.getString(R.string.video_upload_retry), overlay.getText().toString());
        // The video is deleted on the server, and then the failed transfer's record on the phone.
        app.waitUntil(() -> videos.size() == 0);
        // Set equality ignores order, so the wait ends once the ids are the same as before
        // recording.
        app.waitUntil(() -> uploadIds(transfers).equals(earlierTransfers));

        // The retry uploads the same recording again, without recording anew.
        overlay.performClick();
        waitForStatus(scenarios, R.id.video1_text, R.string.video_upload_complete);
        // The server again holds exactly one video, now complete.
        assertEquals(1, videos.size());
        assertEquals("complete", videos.get(0).getAsJsonObject().get("upload_status").getAsString());
    }

    @Test
    public void aPickedVideoShorterThanFiftySecondsIsTurnedDown() {
        Uri picked = Uri.parse("content://media/external/video/media/42");
        // The same DataSource registers both the track and the metadata, so Robolectric serves
        // them for this uri when the app opens the picked clip.
        DataSource clip = DataSource.toDataSource(RuntimeEnvironment.getApplication(), picked);
        // Robolectric's media extractor can select only one track at a time, which the
        // transcoder's reader does for all tracks, so the gallery's clip has its audio track only.
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        ShadowMediaExtractor.addTrack(clip, audio, new byte[1024]);
        // Durations are given in milliseconds, so "10000" is ten seconds, below the fifty seconds
        // that the test name requires.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION,
                "10000");
        // The clip is registered before the screen opens, so it is ready when the picker result
        // comes back.
        VideoScenariosActivity scenarios = openScenarios();

        AppRule.view(scenarios, R.id.video2_existing_btn).performClick();
        Intent gallery = shadowOf(scenarios).getNextStartedActivityForResult().intent;
        // The gallery's result is handed back for the intent the screen started for a result,
        // carrying the picked uri.
        shadowOf(scenarios).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals(scenarios.getString(R.string.video_length_too_short_message),
                shadowOf(dialog).getMessage().toString());
        // The clip is turned down with a dialog, and the button to pick an existing video stays
        // shown.
        assertTrue(AppRule.view(scenarios, R.id.video2_existing_btn).isShown());
        // No video was created on the server for the rejected clip.
        assertEquals(0, app.server.state().userByEmail("video@example.com").profile(3101)
                .getAsJsonObject("last_submission").getAsJsonArray("videos").size());
    }

    @Test
    public void theRecorderResumedWithoutItsPermissionsAsksForThem() {
        VideoScenariosActivity scenarios = openScenarios();
        AppRule.view(scenarios, R.id.video1_record_btn).performClick();
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] recorder = new Intent[1];
        // The array lets the lambda store the recorder intent as it polls, because lambdas can
        // only capture effectively final locals.
        app.waitUntil(() -> (recorder[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        // The permissions were taken back in the settings while the recorder was away.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);

        // The recorder starts from the captured intent only after the permissions were denied, so
        // it runs as if it had come back without them.
        Activity unpermitted = app.start(recorder[0]);
        // The permissions message is found among the texts in the dialog's window.
        assertTrue(AppRule.texts(app.dialog().getWindow().getDecorView())
                .contains(unpermitted.getString(R.string.video_not_all_permissions_granted)));
    }

    /** Signs in at the video step and goes on from the intro to the scenarios. */
    private VideoScenariosActivity openScenarios() {
        // Granting every permission up front keeps the recorder and gallery flows from asking,
        // except where a test denies some again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity intro = app.settle(app.signIn("video@example.com", "password1"));
        // The primary button appears only once the intro has loaded.
        app.waitUntil(() -> AppRule.view(intro, R.id.btn_syravan_primary).isShown());
        AppRule.view(intro, R.id.btn_syravan_primary).performClick();
        VideoScenariosActivity scenarios = (VideoScenariosActivity) app.next();
        // A non-empty title shows that the scenarios screen has loaded.
        app.waitUntil(() -> ((TextView) AppRule.view(scenarios, R.id.video_scenarios_title))
                .length() > 0);
        return scenarios;
    }

    /**
     * Taps the scenario's record button, goes on from the instructions to the recorder, records
     * and hands the recorder's result back to the scenarios screen; returns the recorded file.
     */
    private File record(VideoScenariosActivity scenarios, int recordButton) {
        AppRule.view(scenarios, recordButton).performClick();
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity recorder = app.next();
        // Tapping record finishes the recorder with a result at once, as the next assertion
        // checks.
        AppRule.view(recorder, R.id.video_record_button).performClick();
        assertTrue(recorder.isFinishing());
        Intent result = shadowOf(recorder).getResultIntent();
        // receiveResult is given the recorder's own starting intent as the request, together with
        // the code and data the recorder set.
        shadowOf(scenarios).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(),
                result);
        return new File(result.getStringExtra("upload_full_path"));
    }

    /**
     * Collects the ids of all upload transfers currently known to the TransferUtility; a Set makes
     * comparisons ignore order.
     */
    private static Set<Integer> uploadIds(TransferUtility transfers) {
        Set<Integer> ids = new HashSet<>();
        for (TransferObserver transfer : transfers.getTransfersWithType(TransferType.UPLOAD)) {
            ids.add(transfer.getId());
        }
        return ids;
    }

    private void waitForStatus(Activity scenarios, int statusText, int status) {
        // The resource is resolved once, and the status text must equal it exactly.
        String expected = scenarios.getString(status);
        app.waitUntil(() -> expected.equals(
                ((TextView) AppRule.view(scenarios, statusText)).getText().toString()));
    }
}
