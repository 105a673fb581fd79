/*
 * Runs the questionnaire and the screens around it under Robolectric against the test server. It
 * covers answering questions page by page, the assessment results reached on finishing or from the
 * navigation drawer, and the study qualification screens. childAwaitingTheAssessment seeds a
 * two-year-old child and a questionnaire redirect before sign-in, so signing in lands on
 * QuestionnaireActivity. The page and waitForPrompt helpers find the question fragment whose
 * question_position matches the pager's current item, and tapAnswer clicks an answer row by its
 * text. Server results are read back through count over the request log and through lastRun, the
 * newest stored run.
 */
package com.syravan.androidclient.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.questionnaire.QuestionnaireActivity;
import com.syravan.androidclient.questionnaire.customviews.AnswerChoiceRadioButton;
import com.syravan.androidclient.questionnaire.customviews.AnswerChoiceRadioGroup;
import com.syravan.androidclient.questionnaireutils.assessmentresults.AssessmentResultsActivity;
import com.syravan.androidclient.questionnaireutils.qualification.NotQualifiedForStudyActivity;
import com.syravan.androidclient.questionnaireutils.qualification.QualifiedForStudyActivity;
import com.syravan.androidclient.recommendations.RecommendationsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import backend.Request;
import backend.User;

/**
 * The questionnaire, the assessment results and the study screens, from sign-in on
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    /**
     * This is the prompt of the attention-check question. The only accepted answer is the one it
     * names, as the first test shows.
     */
    private static final String ATTENTION_CHECK =
            "To show that you read each question, please choose Sometimes.";

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void answersGoBatchByBatchAndTheFinishedQuestionnaireOpensResultsBuiltFromThem() {
        // Seeding must happen before sign-in so the redirect routes to the questionnaire.
        childAwaitingTheAssessment();
        QuestionnaireActivity questionnaire = (QuestionnaireActivity) app.settle(
                app.signIn("new@example.com", "password1"));
        waitForPrompt(questionnaire, "How old was Mia when she first walked alone?");

        View walking = page(questionnaire);
        // The age answer opens a number picker dialog. Setting 7 is shown as "1 year 1 month" and
        // later stored as the answer "13", so the picker's value is not the month count itself.
        tapAnswer(questionnaire, "Select age");
        AlertDialog months = (AlertDialog) app.dialog();
        NumberPicker picker = months.findViewById(R.id.number_picker);
        picker.setValue(7);
        button(months, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRule.texts(walking).contains("1 year 1 month"));
        // Tapping the chosen row reopens the dialog at the previous value. Cancelling leaves the
        // answer as it was, which is still 13 in the stored run.
        tapAnswer(walking, "1 year 1 month");
        AlertDialog again = (AlertDialog) app.dialog();
        assertEquals(7, again.<NumberPicker>findViewById(R.id.number_picker).getValue());
        button(again, DialogInterface.BUTTON_NEGATIVE);

        // The next prompt comes only after an answer is accepted, so each step waits for it.
        waitForPrompt(questionnaire, "Does Mia say at least 10 words?");
        tapAnswer(questionnaire, "No");
        waitForPrompt(questionnaire, "Does Mia point or wave to tell you something?");
        tapAnswer(questionnaire, "Yes");
        // Reaching the attention check first shows an explaining dialog. A wrong answer shows a
        // dialog naming the right one, and the stored answer ends up as Sometimes.
        waitForPrompt(questionnaire, ATTENTION_CHECK);
        assertEquals("Some questions make sure that each answer is read with care.",
                message(app.dialog()));
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        tapAnswer(questionnaire, "Always");
        assertEquals("Sometimes", message(app.dialog()));
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForPrompt(questionnaire, "Does Mia smile back when you smile at her?");
        tapAnswer(questionnaire, "Yes");
        waitForPrompt(questionnaire, "Does Mia usually sleep through the night?");
        tapAnswer(questionnaire, "No");
        waitForPrompt(questionnaire,
                "You've completed the questionnaire. Are you ready to submit your answers?");
        // Four assessment posts have been made for six answers before the submit question is
        // answered, so answers travel in batches rather than one request per question.
        assertEquals(4, count("POST", "api/v3/assessment"));
        tapAnswer(questionnaire, "Yes");

        // Answering Yes to submit finishes the run and opens the results screen.
        Activity results = app.settle(app.next());
        assertEquals(AssessmentResultsActivity.class, results.getClass());
        JsonObject run = lastRun();
        assertTrue(run.get("finished").getAsBoolean());
        // Answers are stored in the order they were asked, with the age given as a month count.
        assertEquals("[{\"question\":\"gm_walk\",\"answer\":\"13\"},"
                + "{\"question\":\"sl_words\",\"answer\":\"No\"},"
                + "{\"question\":\"sl_gestures\",\"answer\":\"Yes\"},"
                + "{\"question\":\"check_attention\",\"answer\":\"Sometimes\"},"
                + "{\"question\":\"se_smile\",\"answer\":\"Yes\"},"
                + "{\"question\":\"sleep_night\",\"answer\":\"No\"}]",
                run.get("answers").toString());
        // The results fill five category rows. The first has all five segments filled and the
        // second three; the fourth, fine motor, shows Not assessed and the fifth, sleep, shows
        // Needs support.
        ViewGroup categories = AppRule.view(results, R.id.gen_dev_category);
        app.waitUntil(() -> categories.getChildCount() == 5);
        assertEquals(5, filledSegments(results, categories.getChildAt(0)));
        assertEquals(3, filledSegments(results, categories.getChildAt(1)));
        assertEquals(List.of("Fine motor", "Not assessed"),
                AppRule.texts(categories.getChildAt(3)));
        assertEquals(List.of("Sleep", "Needs support"), AppRule.texts(categories.getChildAt(4)));
    }

    @Test
    public void resultsFromTheDrawerShowTheChildsBlocksWhoseModalsLeadOn() {
        // This parent's child already has results, so sign-in lands on recommendations.
        Activity home = app.signIn("parent@example.com", "password1");
        assertEquals(RecommendationsActivity.class, home.getClass());
        // The drawer item is triggered through its menu's performItemAction, as a tap on it would
        // be.
        MenuItem assessment = ((NavigationView) AppRule.view(home, R.id.navigation_view))
                .getMenu().findItem(R.id.nav_assessment);
        ((MenuBuilder) ((NavigationView) AppRule.view(home, R.id.navigation_view)).getMenu())
                .performItemAction(assessment, 0);
        Activity results = app.next();
        assertEquals(AssessmentResultsActivity.class, results.getClass());
        ViewGroup categories = AppRule.view(results, R.id.gen_dev_category);
        app.waitUntil(() -> categories.getChildCount() == 5);

        assertEquals("Sam's assessment",
                ((Toolbar) AppRule.view(results, R.id.toolbar)).getTitle().toString());
        List<String> texts = AppRule.texts(results.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.containsAll(List.of("Results for Sam",
                "General assessment", "Last updated Feb, 2025", "Gross motor", "Needs support",
                "Emerging", "On-track", "See recommendations", "Autism assessment",
                "Some signs to keep an eye on",
                "Based on your answers about Sam's social communication.")));
        assertEquals(List.of("Sleep", "Needs support"), AppRule.texts(categories.getChildAt(4)));

        // Tapping a category row opens its modal. The neutral button must close the modal without
        // leaving the results.
        categories.getChildAt(4).performClick();
        AlertDialog sleep = (AlertDialog) app.dialog();
        assertTrue(AppRule.texts(sleep.getWindow().getDecorView()).containsAll(List.of("Sleep",
                "Sleeping through the night helps growth and mood.", "See activities", "Close")));
        button(sleep, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(sleep.isShowing() || results.isFinishing());

        // The info button explains the assessment. Its positive button starts a new general
        // questionnaire and finishes the results screen.
        AppRule.view(results, R.id.gen_info).performClick();
        AlertDialog about = (AlertDialog) app.dialog();
        assertTrue(AppRule.texts(about.getWindow().getDecorView()).containsAll(List.of(
                "About the general assessment", "This is not a diagnosis.")));
        button(about, DialogInterface.BUTTON_POSITIVE);
        // The started intent is read from the application's shadow rather than awaited.
        Intent retake = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionnaireActivity.class.getName(), retake.getComponent().getClassName());
        assertEquals("general", retake.getStringExtra("type"));
        assertTrue(results.isFinishing());
    }

    @Test
    public void studyScreensShowTheirContentAndTheNotQualifiedOneTheAnswersGiven() {
        User user = childAwaitingTheAssessment();
        // Removing the redirect stops sign-in from going to the questionnaire. The autism
        // questionnaire is then opened through its own app link.
        user.record().remove("redirect");
        app.settle(app.signIn("new@example.com", "password1"));
        QuestionnaireActivity autism = (QuestionnaireActivity) app.settle(app.start(
                link("app://syravan/questionnaire?type=autism&title=Assessment")));
        waitForPrompt(autism, "Has Mia already been diagnosed with autism?");
        tapAnswer(autism, "Yes");

        // A Yes to the prior-diagnosis question ends the run as not qualified. The page lists each
        // answer as its number, question and answer.
        Activity notQualified = app.settle(app.next());
        assertEquals(NotQualifiedForStudyActivity.class, notQualified.getClass());
        app.waitUntil(() -> AppRule.texts(notQualified.getWindow().getDecorView())
                .contains("Thank you for your answers"));
        assertEquals(List.of("1.", "Has Mia already been diagnosed with autism?", "Yes"),
                AppRule.texts(AppRule.view(notQualified, R.id.response_group)));
        assertTrue(AppRule.texts(notQualified.getWindow().getDecorView()).containsAll(List.of(
                "You can still use the app's activities and advice.", "Go to home")));
        assertTrue(lastRun().get("finished").getAsBoolean());

        // The qualified screen is reached here only by its own link. Its Continue button goes on
        // to recommendations.
        Activity qualified = app.settle(app.start(link("app://syravan/study/qualified")));
        assertEquals(QualifiedForStudyActivity.class, qualified.getClass());
        app.waitUntil(() -> AppRule.texts(qualified.getWindow().getDecorView())
                .contains("You qualify for the study"));
        assertTrue(AppRule.texts(qualified.getWindow().getDecorView()).containsAll(List.of(
                "Thank you. Based on your answers, your family can take part in the study.",
                "Continue", "Questions?", "Contact the study team")));
        AppRule.view(qualified, R.id.btn_syravan_primary).performClick();
        assertEquals(RecommendationsActivity.class, app.settle(app.next()).getClass());
    }

    @Test
    public void aQuestionWaitsForItsAnswerAndAFailedBatchLeavesItUnanswered() {
        User user = childAwaitingTheAssessment();
        QuestionnaireActivity questionnaire = (QuestionnaireActivity) app.settle(
                app.signIn("new@example.com", "password1"));
        waitForPrompt(questionnaire, "How old was Mia when she first walked alone?");
        // Back on the first question does not leave the questionnaire; it shows the
        // complete-action message instead. The pager holds only that one page, since the next
        // question comes after this one is answered.
        questionnaire.onBackPressed();
        AppRule.idle();
        assertTrue(AppRule.texts(questionnaire.getWindow().getDecorView()).toString()
                .contains(questionnaire.getString(R.string.questionnaire_complete_action)));
        assertFalse(questionnaire.isFinishing());
        assertEquals(1, ((ViewPager) AppRule.view(questionnaire, R.id.vp_questionnaire))
                .getAdapter().getCount());

        tapAnswer(questionnaire, "Not walking yet");
        waitForPrompt(questionnaire, "Does Mia say at least 10 words?");
        // After the first answer, exactly one batch was posted.
        assertEquals(1, count("POST", "api/v3/assessment"));
        // Removing Mia from the server's stored profiles makes the next batch fail. The app
        // reports this and leaves the radio group unchecked, so the question stays unanswered.
        JsonArray children = user.record().getAsJsonArray("profiles");
        JsonObject mia = children.remove(0).getAsJsonObject();
        tapAnswer(questionnaire, "Yes");
        assertEquals("That child could not be found.", message(app.dialog()));
        ShadowDialog.getLatestDialog().dismiss();
        AnswerChoiceRadioGroup answers = page(questionnaire).findViewById(R.id.rg_answer_choices);
        assertEquals(View.NO_ID, answers.getCheckedId());

        // Putting her back lets the same answer go through. The stored run then shows only the two
        // answers that were accepted.
        children.add(mia);
        tapAnswer(questionnaire, "Yes");
        waitForPrompt(questionnaire, ATTENTION_CHECK);
        assertEquals("[{\"question\":\"gm_walk\",\"answer\":\"Not walking yet\"},"
                + "{\"question\":\"sl_words\",\"answer\":\"Yes\"}]",
                lastRun().get("answers").toString());
    }

    @Test
    public void backBeforeTheFirstQuestionsLeavesTheQuestionnaire() {
        User user = childAwaitingTheAssessment();
        Activity routed = app.signIn("new@example.com", "password1");
        // The child is gone by the time the questionnaire loads, so no questions come.
        user.record().getAsJsonArray("profiles").remove(0);
        QuestionnaireActivity questionnaire = (QuestionnaireActivity) app.settle(routed);
        // With no child, the load fails with the unauthorized message and no question page exists,
        // so back finishes the activity at once.
        assertEquals(questionnaire.getString(R.string.unauthorized_error), message(app.dialog()));
        questionnaire.onBackPressed();
        assertTrue(questionnaire.isFinishing());
    }

    // ---- Helpers

    /**
     * Gives the new user a two-year-old child who has not taken the general assessment, as the
     * family profile leaves it: the user's redirect leads to the questionnaire.
     */
    private User childAwaitingTheAssessment() {
        // Mia is born on the 1st of the month two years back and is marked eligible and in range.
        // The redirect value comes from the server's profile_settings seed.
        User user = app.server.state().userByEmail("new@example.com");
        JsonObject mia = new JsonObject();
        mia.addProperty("first_name", "Mia");
        mia.addProperty("last_name", "Doe");
        mia.addProperty("biological_sex", "Female");
        mia.addProperty("date_of_birth",
                LocalDate.now().minusYears(2).withDayOfMonth(1).toString());
        mia.addProperty("age_out_of_range", false);
        mia.addProperty("eligible", true);
        app.server.state().addProfile(user, mia);
        user.set("redirect", app.server.state().seed("profile_settings").getAsJsonObject()
                .get("questionnaire_redirect").getAsString());
        return user;
    }

    /** The app link as the splash receives it. */
    private static Intent link(String uri) {
        // Targeting SyravanSplashActivity makes the app's routing from the splash pick the screen
        // the link leads to.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .setClass(RuntimeEnvironment.getApplication(), SyravanSplashActivity.class);
    }

    /** The view of the question the pager shows. */
    private static View page(QuestionnaireActivity questionnaire) {
        ViewPager pager = AppRule.view(questionnaire, R.id.vp_questionnaire);
        // Several question fragments can be attached at once, so the current one is found by
        // matching its question_position argument with the pager's current item. The default of -1
        // keeps fragments without that argument from matching item 0. Returns null while that page
        // has no view.
        for (Fragment fragment : ((FragmentActivity) questionnaire).getSupportFragmentManager()
                .getFragments()) {
            if (fragment.getArguments() != null && fragment.getView() != null && fragment
                    .getArguments().getInt("question_position", -1) == pager.getCurrentItem()) {
                return fragment.getView();
            }
        }
        return null;
    }

    private void waitForPrompt(QuestionnaireActivity questionnaire, String prompt) {
        // Polls until the current page exists and shows exactly this prompt.
        app.waitUntil(() -> page(questionnaire) != null && prompt.equals(
                ((TextView) page(questionnaire).findViewById(R.id.tv_question_text)).getText()
                        .toString()));
    }

    private static void tapAnswer(QuestionnaireActivity questionnaire, String answer) {
        // Taps on whichever page is current when this is called.
        tapAnswer(page(questionnaire), answer);
    }

    /** Taps the answer row whose main text is the answer. */
    private static void tapAnswer(View page, String answer) {
        // Only AnswerChoiceRadioButton rows count, matched on their answer text view. On failure,
        // the message lists every text in the group.
        ViewGroup choices = page.findViewById(R.id.rg_answer_choices);
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            if (row instanceof AnswerChoiceRadioButton && answer.contentEquals(
                    ((AnswerChoiceRadioButton) row).getAnswerTextView().getText())) {
                row.performClick();
                AppRule.idle();
                return;
            }
        }
        throw new AssertionError("No answer " + answer + " in " + AppRule.texts(choices));
    }

    /** How many of the scale row's five segments are filled. */
    private static int filledSegments(Activity activity, View row) {
        // Drawables loaded from the same resource share a constant state, so a segment counts as
        // filled when its drawable came from dev_segment. A missing drawable counts as empty.
        Drawable.ConstantState filled = ContextCompat.getDrawable(activity, R.drawable.dev_segment)
                .getConstantState();
        int count = 0;
        for (int id : new int[] {R.id.dev_segment1, R.id.dev_segment2, R.id.dev_segment3,
                R.id.dev_segment4, R.id.dev_segment5}) {
            Drawable segment = ((android.widget.ImageView) row.findViewById(id)).getDrawable();
            if (segment != null && filled.equals(segment.getConstantState())) {
                count++;
            }
        }
        return count;
    }

    /**
     * The dialog must be a platform AlertDialog. Idling lets the click's handler run.
     */
    private static void button(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        AppRule.idle();
    }

    private static String message(Dialog dialog) {
        // Assumes a platform AlertDialog and reads its message through the shadow.
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    /** The last questionnaire run the stand-in stored. */
    private JsonObject lastRun() {
        // Takes the last element of the server's assessments array, so it throws when no run is
        // stored.
        JsonArray runs = app.server.state().assessments();
        return runs.get(runs.size() - 1).getAsJsonObject();
    }

    private int count(String method, String path) {
        // Counts recorded requests by exact method and path, with paths given without a leading
        // slash.
        int count = 0;
        for (Request request : app.server.requests()) {
            if (request.method().equals(method) && request.path().equals(path)) {
                count++;
            }
        }
        return count;
    }
}
