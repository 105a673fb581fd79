/*
 * Signs a user in, opens the timeline through its app link and clicks a plain view, then reads
 * back the intent the app starts, without opening that screen. Users come from the test server:
 * two stock accounts, plus study users built here with one child whose last submission decides the
 * step. nextIntent polls Robolectric's record of started activities, so each call uses up one
 * intent. routeFromTheTimeline first drains the intent started by sign-in, so that its final call
 * returns the routing target.
 */
package com.syravan.androidclient.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.familyprofile.FamilyProfileActivity;
import com.syravan.androidclient.questionnaire.QuestionnaireActivity;
import com.syravan.androidclient.recommendations.RecommendationsActivity;
import com.syravan.androidclient.timeline.TimelineActivity;
import com.syravan.androidclient.videoassessment.intro.VideoIntroActivity;

import backend.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Routing after sign-in by PrimaryLoginSelector, from the user the app reads back (GET
 * api/v2/user). The app joins it to the timeline: a click that is not a milestone's button sends
 * the user on to where they should be.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void noChildGoesToTheFamilyProfileAndAFinishedAssessmentHome() {
        assertEquals(FamilyProfileActivity.class.getName(),
                routeFromTheTimeline("new@example.com").getComponent().getClassName());
        assertEquals(RecommendationsActivity.class.getName(),
                routeFromTheTimeline("parent@example.com").getComponent().getClassName());
    }

    @Test
    public void studyUsersGoToTheirAssessmentStep() {
        // A null last submission means the child has not begun, which routes to the questionnaire.
        addStudyUser("study-new@example.com", null);
        JsonObject atVideoStep = new JsonObject();
        atVideoStep.addProperty("id", 610);
        atVideoStep.addProperty("screening_result", "pending");
        // Gson stores a null added this way as JSON null, so the key is present with a null value
        // rather than left out.
        atVideoStep.add("unscorable_at", null);
        atVideoStep.addProperty("status", 1);
        atVideoStep.add("videos", new JsonArray());
        // A pending submission with an empty video list routes to the video introduction.
        addStudyUser("study-video@example.com", atVideoStep);

        Intent questionnaire = routeFromTheTimeline("study-new@example.com");
        assertEquals(QuestionnaireActivity.class.getName(),
                questionnaire.getComponent().getClassName());
        assertEquals("autism", questionnaire.getStringExtra("type"));
        assertEquals(VideoIntroActivity.class.getName(),
                routeFromTheTimeline("study-video@example.com").getComponent().getClassName());
    }

    /** A user in a clinical study with one child and the child's last submission (or none). */
    private void addStudyUser(String email, JsonObject lastSubmission) {
        // Every study user gets the password routeFromTheTimeline signs in with.
        User user = app.server.state().addUser(email, "password1");
        user.set("clinical_trial", "autism-study");
        JsonObject child = new JsonObject();
        child.addProperty("first_name", "Ada");
        child.addProperty("last_name", "Lee");
        child.addProperty("biological_sex", "female");
        child.addProperty("date_of_birth", "2022-02-02");
        // A null submission is kept the same way, as an explicit JSON null under last_submission.
        child.add("last_submission", lastSubmission);
        app.server.state().addProfile(user, child);
    }

    /**
     * Signs in through the login screen, opens the timeline link and clicks outside the
     * milestones' buttons; gives the screen the app routes to, without opening it.
     */
    private Intent routeFromTheTimeline(String email) {
        Activity login = app.start(new Intent(RuntimeEnvironment.getApplication(),
                LoginActivity.class));
        AppRule.submitLogin(login, email, "password1");
        // Drains the screen started by sign-in, so the final nextIntent sees only the route taken
        // from the timeline.
        nextIntent();

        app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("app://syravan/timeline?milestone_slug=1"))
                .setClass(RuntimeEnvironment.getApplication(), SyravanSplashActivity.class));
        // The timeline is opened for real, since its click handler is what decides the route.
        TimelineActivity timeline = (TimelineActivity) app.next();
        // A new bare View is none of the milestone buttons, so the click takes the routing path.
        timeline.onClick(new View(timeline));
        return nextIntent();
    }

    /** Waits for the next screen the app starts, without opening it. */
    private Intent nextIntent() {
        // A one-element array lets the lambda store the intent it polled, since a local captured
        // by a lambda cannot be reassigned.
        Intent[] started = new Intent[1];
        // Each poll removes an intent from Robolectric's record, so the wait ends on the first
        // intent found and returns that one.
        app.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        return started[0];
    }
}
