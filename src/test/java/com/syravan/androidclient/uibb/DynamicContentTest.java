/*
 * Drives the dynamic content screen under Robolectric through AppRule, the way the app reaches it.
 * Each test signs in, opens a timeline link through the splash, taps the shown milestone button
 * and then works with the activity that opens. Fields are found by their TextInputLayout hint and
 * buttons by their text, using a recursive search of the window's decor view, so the tests depend
 * on the labels the screen shows and not on view ids. Outcomes are checked both on screen and in
 * what the server recorded: the requests it received and the user state it stored.
 */
package com.syravan.androidclient.uibb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonParser;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.timeline.TimelineActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.Request;

/**
 * The dynamic content screen, reached as the app reaches it: a timeline milestone's button opens
 * the content through the splash. A tall screen keeps every block laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DynamicContentTest {

    /**
     * JUnit builds a fresh test instance for each test, so every test gets its own AppRule, which
     * provides the server, the sign-in and the activity stepping that all the helpers below use.
     */
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void showsEveryBlockPostsTheValuesAndFollowsTheRedirect() {
        // The list is compared in full and in order, so adding, dropping or reordering any text on
        // the screen fails this assertion.
        Activity content = openContent("milestone_slug=contact");
        assertEquals(Arrays.asList("Contact details", "How can we reach you?",
                "We use these details only to talk about your child's care.", "Email", "Phone",
                "Mobile phone", "Best time to call", "Morning", "Evening", "Your date of birth",
                "(optional)", "Choose a date", "Save"), AppRule.texts(root(content)));

        // The field labelled "Phone" is never filled, and the value typed into "Mobile phone" is
        // posted under the "phone" key, as the JSON assertion below shows.
        field(content, "Email").setText("pat@example.com");
        field(content, "Mobile phone").setText("(555) 123-4567");
        // click idles the main looper after tapping, so the radio choice has taken effect before
        // the next step.
        click(content, "Evening");
        find(root(content), TextView.class, "Choose a date").performClick();
        // The date picker opens from tapping the "Choose a date" placeholder. DatePicker months
        // are zero-based, so month 4 is posted as "05" in parent_birth_date.
        DatePickerDialog picker = (DatePickerDialog) app.dialog();
        picker.updateDate(1990, 4, 20);
        // After the picker's positive button, the test also presses the positive button of the
        // AlertDialog that app.dialog() returns and then idles, so the chosen date is in the form
        // before Save.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.idle();
        click(content, "Save");

        // Saving with a redirect starts the timeline; settle waits on that new activity before its
        // class and texts are checked.
        Activity timeline = app.settle(app.next());
        assertEquals(TimelineActivity.class, timeline.getClass());
        // Both sides are parsed, so key order and whitespace in the body don't matter. call_time
        // holds the lowercase value of the chosen option, and the empty "Phone" field adds no key.
        assertEquals(JsonParser.parseString("{\"id\":\"contact-details\",\"data\":{"
                        + "\"email\":\"pat@example.com\",\"phone\":\"(555) 123-4567\","
                        + "\"call_time\":\"evening\",\"parent_birth_date\":\"1990-05-20\"}}"),
                JsonParser.parseString(posted("api/v3/forms/contact-details").body()));
        // The timeline fills in asynchronously after the redirect, so the test waits for the text
        // that should follow the contact step instead of asserting at once.
        app.waitUntil(() -> AppRule.texts(root(timeline))
                .contains("A specialist looks at Sam's answers and videos."));
    }

    @Test
    public void leavingAFieldRunsItsLocalAndServerValidators() {
        Activity content = openContent("milestone_slug=contact");
        EditText email = field(content, "Email");
        EditText phone = field(content, "Mobile phone");

        // Moving focus to Mobile phone makes the empty Email field lose focus, and that blur alone
        // produces the required-field message.
        email.requestFocus();
        phone.requestFocus();
        assertEquals("This field is required", error(content, "Email"));

        email.setText("pat@");
        // Each requestFocus on the other field is what makes the previous field lose focus and run
        // its validators. The last call moves focus off the phone field so that its check runs
        // too.
        email.requestFocus();
        phone.setText("555");
        phone.requestFocus();
        email.requestFocus();
        // error waits until the layout shows an error, so these assertions also pass when the
        // message arrives from the server a moment later.
        assertEquals("Enter a valid email address.", error(content, "Email"));
        assertEquals("555 is not a valid phone number.", error(content, "Mobile phone"));
        // posted returns the first request to that path, so this checks that the first validation
        // call carried only the email, wrapped under "validate".
        assertEquals("{\"validate\":{\"email\":\"pat@\"}}", posted("api/v3/validations").body());
    }

    @Test
    public void fieldsTheServerRejectsShowItsMessages() {
        Activity content = openContent("milestone_slug=contact");
        field(content, "Email").setText("pat@");
        field(content, "Mobile phone").setText("555");
        click(content, "Morning");
        // Save posts the form. The phone message expected here differs from the one shown on blur,
        // because it comes from the server's reply to the post.
        click(content, "Save");

        assertEquals("Enter a valid email address.", error(content, "Email"));
        assertEquals("Enter a 10-digit phone number.", error(content, "Mobile phone"));
        // A rejected save keeps the content screen open.
        assertFalse(content.isFinishing());
        // dynamic_content_values staying null shows that the server stored nothing from the
        // rejected form.
        assertNull(app.server.state().userByEmail("parent@example.com")
                .get("dynamic_content_values"));
    }

    @Test
    public void aSuccessWithoutRedirectStaysOnTheContent() {
        // A content_slug link still leads, through the milestone button, to
        // DynamicContentActivity.
        Activity content = openContent("content_slug=first-steps");
        assertEquals(DynamicContentActivity.class, content.getClass());
        field(content, "What would you like to talk about?").setText("Sleep");
        click(content, "Send");

        // With no redirect there is no new activity to settle on, so the test waits on the server
        // state to know the post arrived. It then idles so the app has handled the reply before
        // the checks.
        app.waitUntil(() -> app.server.state().userByEmail("parent@example.com")
                .get("dynamic_content_values") != null);
        AppRule.idle();
        assertFalse(content.isFinishing());
        // No activity was started in reaction to the successful post.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Signs in, opens the timeline link and taps its active milestone's button. */
    private Activity openContent(String timelineQuery) {
        app.signIn("parent@example.com", "password1");
        // The intent names the splash class explicitly, so the link passes through the splash. Its
        // data carries the timeline query that picks the timeline.
        app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("app://syravan/timeline?" + timelineQuery))
                .setClass(RuntimeEnvironment.getApplication(), SyravanSplashActivity.class));
        // The first activity after the splash is the timeline, whose rows appear only once its
        // data has loaded.
        ListView list = AppRule.view(app.next(), R.id.timeline_list);
        app.waitUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.btn_primary);
            // Rows of inactive milestones have the button but hidden, and isShown skips them. If
            // several were shown, each would be clicked in turn.
            if (button.isShown()) {
                button.performClick();
            }
        }
        // Returns the activity the button started, after settling it.
        return app.settle(app.next());
    }

    /**
     * Paths are compared exactly and without a leading slash, for example
     * "api/v3/forms/contact-details". The first matching request in recorded order wins.
     */
    private Request posted(String path) {
        for (Request request : app.server.requests()) {
            if (request.path().equals(path)) {
                return request;
            }
        }
        // Throwing AssertionError makes a missing request fail the test with a message naming the
        // path.
        throw new AssertionError("Nothing posted to " + path);
    }

    /** The error the field with that label shows, once it shows one. */
    private String error(Activity activity, String label) {
        TextInputLayout layout = find(root(activity), TextInputLayout.class, label);
        // Any non-null error ends the wait, so an error still shown from an earlier step is
        // returned at once.
        app.waitUntil(() -> layout.getError() != null);
        return layout.getError().toString();
    }

    private static EditText field(Activity activity, String label) {
        // The text field returned is the EditText that the labelled TextInputLayout wraps.
        return find(root(activity), TextInputLayout.class, label).getEditText();
    }

    private static void click(Activity activity, String text) {
        find(root(activity), TextView.class, text).performClick();
        AppRule.idle();
    }

    private static View root(Activity activity) {
        // The decor view covers the activity's whole window, so searches are not limited to the
        // content view.
        return activity.getWindow().getDecorView();
    }

    /** The view of that type whose text (or a text field's label) is the given one. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A TextInputLayout is matched by its hint; any other matching type is cast to TextView.
        // type must therefore be TextView, TextInputLayout or a subclass of either, or the cast
        // throws ClassCastException.
        if (type.isInstance(view)) {
            CharSequence shown = view instanceof TextInputLayout
                    ? ((TextInputLayout) view).getHint() : ((TextView) view).getText();
            // The match is exact and case-sensitive on the whole string.
            if (shown != null && text.equals(shown.toString())) {
                return type.cast(view);
            }
        }
        // The search is depth-first in child index order, so when two views show the same text,
        // the one earlier in the tree is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no view in this subtree matched. Callers that dereference the result then
        // fail with a NullPointerException.
        return null;
    }
}
