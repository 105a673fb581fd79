/*
 * Tests the expert advice screens against the test server's stored groups, answers and user
 * questions, starting from a signed-in parent's home card. The main screen's fragments may sit
 * inside a HostFragment, so fragment also searches one level of its children. Lists fill
 * asynchronously, which is why most steps wait on child counts or visibility before reading texts.
 * Searches go through the SearchView and switch between the results fragment, the empty-results
 * fragment and the ask form, while asked questions are POSTed and kept by the server as
 * user_questions records. Dialog titles are read from Robolectric's latest dialog, so each check
 * sees only the last one shown.
 */
package com.syravan.androidclient.carenav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.expertadvice.AdviceMainActivity;
import com.syravan.androidclient.expertadvice.adviceresults.AdviceDetailActivity;
import com.syravan.androidclient.expertadvice.adviceresults.fragments.AdviceEmptyResultsFragment;
import com.syravan.androidclient.expertadvice.adviceresults.fragments.AdviceResultsFragment;
import com.syravan.androidclient.expertadvice.advicedetails.GroupDetailActivity;
import com.syravan.androidclient.expertadvice.advicedetails.GroupSingleFeedActivity;
import com.syravan.androidclient.expertadvice.askcognoa.AskSyravanActivity;
import com.syravan.androidclient.expertadvice.askcognoa.fragments.AskSyravanFragment;
import com.syravan.androidclient.expertadvice.main.fragments.AdviceFragment;
import com.syravan.androidclient.expertadvice.main.fragments.HostFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Request;

@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

    @Rule
    public AppRule app = new AppRule();


    @Test
    public void groupsOpenTheirFeedAndAnAnswerItsDetailWithShareLink() {
        Activity advice = openAdvice();
        RecyclerView groups = list(fragment(advice, AdviceFragment.class));
        // Waiting for exactly four rows ensures the list is complete before its texts are read.
        app.waitUntil(() -> groups.getChildCount() == 4);
        // Two groups of the same name are both listed.
        assertEquals(Arrays.asList("Milestones", "Milestones", "Sleep", "Speech"),
                AppRule.texts(groups));

        // Index 2 is the Sleep group, which follows the two Milestones rows.
        groups.getChildAt(2).performClick();
        Activity feed = app.next();
        assertEquals(GroupSingleFeedActivity.class, feed.getClass());
        RecyclerView questions = AppRule.view(feed, R.id.group_question_list);
        // The feed loads after the screen opens, so the wait stops once its first rows appear.
        app.waitUntil(() -> questions.getChildCount() > 0);
        // The question still waiting for an answer is not listed.
        assertEquals(Arrays.asList("Sleep Advice", "Sleep",
                "How can I help my toddler sleep through the night?", "View answer"),
                AppRule.texts(questions));

        // The answer button is looked up inside that row, so the click opens the answer to that
        // row's question.
        questions.getChildAt(1).findViewById(R.id.group_view_answer).performClick();
        Activity detail = app.next();
        assertEquals(GroupDetailActivity.class, detail.getClass());
        assertTrue(AppRule.texts(detail.findViewById(android.R.id.content))
                .contains("Keep a calm bedtime routine at the same time each night: bath, book, lights out."));
        // The shared link names the group and the question, so it is the same whether the answer
        // is reached from a group or from search.
        assertShares(detail, "https://www.advice-groups.example/group/sleep/question/301");
    }

    @Test
    public void searchFindsStoredAnswersAndAResultOpensItsDetail() {
        Activity advice = openAdvice();
        // The term is in upper case while the stored answer uses lower case, so a match shows the
        // search ignores case.
        search(advice, "BEDTIME");
        Fragment results = fragment(advice, AdviceResultsFragment.class);
        // The results fragment can exist before it is shown, so its list is read only once it is
        // visible.
        app.waitUntil(results::isVisible);
        RecyclerView rows = list(results);
        app.waitUntil(() -> rows.getChildCount() > 0);
        assertEquals(Arrays.asList("Sleep", "How can I help my toddler sleep through the night?",
                "View answer"), AppRule.texts(rows));

        // Search rows use view_answer rather than the feed's group_view_answer.
        rows.getChildAt(0).findViewById(R.id.view_answer).performClick();
        Activity detail = app.next();
        assertEquals(AdviceDetailActivity.class, detail.getClass());
        assertTrue(AppRule.texts(detail.findViewById(android.R.id.content))
                .contains("Keep a calm bedtime routine at the same time each night: bath, book, lights out."));
        assertShares(detail, "https://www.advice-groups.example/group/sleep/question/301");
    }

    @Test
    public void emptySearchOffersTheAskFormAndCancelGoesBack() {
        Activity advice = openAdvice();
        // A term matching nothing shows the empty-results fragment, and the results fragment stays
        // hidden.
        search(advice, "zebra");
        Fragment empty = fragment(advice, AdviceEmptyResultsFragment.class);
        app.waitUntil(empty::isVisible);
        assertFalse(fragment(advice, AdviceResultsFragment.class).isVisible());

        empty.getView().findViewById(R.id.ask_syravan).performClick();
        Fragment ask = fragment(advice, AskSyravanFragment.class);
        app.waitUntil(ask::isVisible);

        ask.getView().findViewById(R.id.cancel_question).performClick();
        // Cancel hides the ask form and brings the empty results back, without leaving the screen.
        app.waitUntil(() -> !ask.isVisible() && empty.isVisible());
    }

    @Test
    public void askedQuestionIsStoredAndABlankOneRefused() {
        Activity advice = openAdvice();
        search(advice, "zebra");
        Fragment empty = fragment(advice, AdviceEmptyResultsFragment.class);
        app.waitUntil(empty::isVisible);
        empty.getView().findViewById(R.id.ask_syravan).performClick();
        Fragment ask = fragment(advice, AskSyravanFragment.class);
        app.waitUntil(ask::isVisible);
        EditText question = ask.getView().findViewById(R.id.question);

        // Spaces alone count as blank, so this question is refused with a dialog.
        question.setText("   ");
        ask.getView().findViewById(R.id.submit_question).performClick();
        assertEquals(advice.getString(R.string.question_text_blank_title), dialogTitle());
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(posted("api/parent/user_questions"));

        question.setText("Is it normal for Sam to line up his toys?");
        ask.getView().findViewById(R.id.submit_question).performClick();
        // Storing is asynchronous, and the confirmation dialog's title appears only after the
        // server replies.
        app.waitUntil(() -> advice.getString(R.string.question_title).equals(dialogTitle()));
        // The first stored record is this question, which also shows the blank attempt stored
        // nothing.
        JsonObject stored = app.server.state().records("user_questions").get(0);
        assertEquals("Is it normal for Sam to line up his toys?", stored.get("question").getAsString());
        assertEquals(11, stored.get("profile_id").getAsInt());
    }

    @Test
    public void askScreenFromItsDeepLinkStoresTheQuestion() {
        // Signing in first lets the splash route the link straight to the ask screen.
        app.signIn("parent@example.com", "password1");
        app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("app://syravan/advice/ask"))
                .setClass(RuntimeEnvironment.getApplication(), SyravanSplashActivity.class));
        Activity ask = app.next();
        assertEquals(AskSyravanActivity.class, ask.getClass());

        ((EditText) AppRule.view(ask, R.id.question)).setText("When do toddlers start to draw circles?");
        AppRule.view(ask, R.id.submit_question).performClick();
        app.waitUntil(() -> ask.getString(R.string.question_title).equals(dialogTitle()));
        assertEquals("When do toddlers start to draw circles?",
                app.server.state().records("user_questions").get(0).get("question").getAsString());
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog closes the ask screen, and idling runs that finish before it is
        // checked.
        AppRule.idle();
        assertTrue(ask.isFinishing());
    }

    /** Signs in and opens expert advice from its home card. */
    private Activity openAdvice() {
        Activity home = app.signIn("parent@example.com", "password1");
        RecyclerView cards = AppRule.view(home, R.id.recommendation_list);
        // Home cards load after sign-in; row returns null until this card is there.
        app.waitUntil(() -> row(cards, "Ask an expert") != null);
        row(cards, "Ask an expert").performClick();
        Activity advice = app.next();
        assertEquals(AdviceMainActivity.class, advice.getClass());
        return advice;
    }

    /**
     * The true flag submits the query, as pressing search on the keyboard would.
     */
    private static void search(Activity advice, String term) {
        ((SearchView) AppRule.view(advice, R.id.advice_search)).setQuery(term, true);
    }

    /** Taps share and checks the link in the text handed to the share chooser. */
    private static void assertShares(Activity detail, String link) {
        AppRule.view(detail, R.id.advice_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A chooser intent wraps the actual share intent in EXTRA_INTENT, as Intent.createChooser
        // builds it.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the text is checked, the link after a blank line, so the wording before
        // it can change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n" + link));
    }

    /** The fragment of that class, looked up through the host fragment too. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Only one level is searched: the activity's own fragments and the children of a
        // HostFragment.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
            if (fragment instanceof HostFragment) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return (T) child;
                    }
                }
            }
        }
        // An AssertionError makes a missing fragment fail the test like any failed check.
        throw new AssertionError("No " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.advice_list);
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRule.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String dialogTitle() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest one was dismissed, so a wait on a title
        // never matches a closed dialog.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    private boolean posted(String path) {
        for (Request request : app.server.requests()) {
            // Both method and path must match; other methods to the same path do not count.
            if (request.method().equals("POST") && request.path().equals(path)) {
                return true;
            }
        }
        return false;
    }
}
