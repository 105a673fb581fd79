/*
 * Checks the intro shown to an account that is signed in at the video step: its title and texts,
 * the privacy dialog, and the primary button that moves on to VideoScenariosActivity. The second
 * test changes the server's stored last_submission before signing in, so the intro loads a
 * submission marked unscorable and shows different wording. Both tests wait for the primary button
 * to be shown, because the intro fills in only after its data loads.
 */
package com.syravan.androidclient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.videoassessment.intro.VideoIntroActivity;
import com.syravan.androidclient.videoassessment.main.VideoScenariosActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoIntroTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void signInAtTheVideoStepShowsTheIntroAndContinuesToTheScenarios() {
        Activity intro = app.settle(app.signIn("video@example.com", "password1"));
        assertEquals(VideoIntroActivity.class, intro.getClass());
        // The intro's texts and button appear only after loading, and this is the signal that
        // loading is complete.
        app.waitUntil(() -> AppRule.view(intro, R.id.btn_syravan_primary).isShown());

        assertEquals("Video of Mia at play",
                ((AppCompatActivity) intro).getSupportActionBar().getTitle().toString());
        List<String> texts = AppRule.texts(intro.findViewById(R.id.video_intro_view));
        // contains is used, not a full list, so only these texts inside video_intro_view are
        // pinned and other texts may change.
        assertTrue(texts.contains("Record two short videos of Mia at home so our clinicians can"
                + " see how she plays and talks."));
        // The two numbered steps are one text, separated by a newline.
        assertTrue(texts.contains("1. Play with Mia for 2 to 5 minutes.\n2. Share a snack or meal"
                + " with Mia."));

        AppRule.view(intro, R.id.video_privacy).performClick();
        AlertDialog privacy = (AlertDialog) app.dialog();
        assertEquals(intro.getString(R.string.video_privacy_message),
                shadowOf(privacy).getMessage().toString());
        privacy.dismiss();

        AppRule.view(intro, R.id.btn_syravan_primary).performClick();
        // The scenarios activity is checked right away, without settling.
        assertEquals(VideoScenariosActivity.class, app.next().getClass());
    }

    @Test
    public void anUnscorableSubmissionGetsTheUnscorableText() {
        // The change is made before signing in, so the profile the app loads already carries
        // unscorable_at on its last submission.
        app.server.state().userByEmail("video@example.com").profile(3101)
                .getAsJsonObject("last_submission")
                .addProperty("unscorable_at", "2025-03-01T09:00:00Z");
        Activity intro = app.settle(app.signIn("video@example.com", "password1"));
        app.waitUntil(() -> AppRule.view(intro, R.id.btn_syravan_primary).isShown());

        // With an unscorable submission, this text takes the place of the usual description.
        assertEquals("We could not score the last videos of Mia. Please record them again.",
                ((TextView) AppRule.view(intro, R.id.video_intro_description)).getText()
                        .toString());
    }
}
