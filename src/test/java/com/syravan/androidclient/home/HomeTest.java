/*
 * Robolectric tests for the home screen, which lists a child's plan cards, and for its navigation
 * drawer and child switcher. Each test first writes a plan into a child profile on the in-test
 * server with plan and card, then signs in through AppRule. It then checks what the home activity
 * shows, which intents card and drawer taps start, and which requests reached the server. Cards
 * are found by scrolling the RecyclerView position by position, and dialogs through ShadowDialog.
 * Drawer items are fired through MenuBuilder. Intents are popped one at a time by started, so each
 * check sees only what the tap before it started.
 */
package com.syravan.androidclient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.carenavigation.CareNavigationMainActivity;
import com.syravan.androidclient.childactivities.ActivitiesV3MainActivity;
import com.syravan.androidclient.childactivities.goalselection.GoalSelectionActivity;
import com.syravan.androidclient.contactus.ContactUsActivity;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.expertadvice.AdviceMainActivity;
import com.syravan.androidclient.questionnaireutils.assessmentresults.AssessmentResultsActivity;
import com.syravan.androidclient.recommendations.RecommendationsActivity;
import com.syravan.androidclient.videoassessment.intro.VideoIntroActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import backend.Json;
import backend.Request;
import backend.User;

/**
 * Home (recommendations) and the navigation drawer, from sign-in on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit builds a fresh rule for each test, with its own server state, which the plan helper
     * edits before sign-in.
     */
    @Rule
    public AppRule app = new AppRule();

    /** The session lives in a static singleton, which outlives the app of the test before. */
    @Test
    public void homeShowsThePlanAndItsModalAndTheOptInCardPostsTheOptIn() {
        // The modal holds a title, a body with a {child} placeholder, an image name, and one
        // button whose action is dismiss.
        JsonObject modal = new JsonObject();
        modal.addProperty("title", "Your data helps research");
        modal.addProperty("body", "Would you share {child}'s data?");
        modal.addProperty("image", "data-collection-modal");
        JsonArray buttons = new JsonArray();
        JsonObject button = new JsonObject();
        button.addProperty("text", "Got it");
        button.addProperty("action", "dismiss");
        buttons.add(button);
        modal.add("buttons", buttons);
        // The first profile (Sam) gets an opt-in card and an advice card, plus the modal.
        plan(parent().profiles().get(0), modal,
                card("opt-in", "Help research", null), card("advice", "Ask an expert", null));

        Activity home = app.signIn("parent@example.com", "password1");
        assertEquals(RecommendationsActivity.class, home.getClass());
        Dialog shown = alert(app);
        // The {child} placeholder in the modal body is filled with the child's first name, Sam.
        assertTrue(AppRule.texts(shown.getWindow().getDecorView()).contains("Would you share Sam's data?"));
        ok(shown);
        assertFalse(shown.isShowing());
        // The plan title "{child}'s plan" is filled the same way in the toolbar.
        assertEquals("Sam's plan", ((Toolbar) AppRule.view(home, R.id.toolbar)).getTitle().toString());

        tapCard(home, "Help research");
        // Tapping the opt-in card removes it from the list once the server answers.
        app.waitUntil(() -> !AppRule.texts(home.getWindow().getDecorView()).contains("Help research"));
        assertEquals(1, count("POST", "api/v2/user/opt-in"));
        assertEquals("true", parent().getString("opted_in"));
        assertTrue(AppRule.texts(home.getWindow().getDecorView()).contains("Ask an expert"));
        // Exactly one androidx AlertDialog was shown in the test, the modal, so the opt-in added
        // no further alert of that type.
        assertEquals(1, alertsShown());
    }

    @Test
    public void eachCardOpensTheScreenOfItsKindAndAnUnknownKindOpensNothing() {
        // Same kind as the "Play" card, but show_goal_picker true should send it to goal selection
        // instead.
        JsonObject goals = card("activity", "Pick goals", null);
        goals.addProperty("show_goal_picker", true);
        plan(parent().profiles().get(0), null,
                card("activity", "Play", null), goals, card("advice", "Advice", null),
                card("carenav", "Care", null), card("assessment", "Results", null),
                card("video", "Videos", null), card("contact-us", "Help", null),
                card("survey", "Survey", null));
        Activity home = app.signIn("parent@example.com", "password1");
        // Survey is the last card, so once it is found all cards of the plan are in the adapter.
        app.waitUntil(() -> card(home, "Survey") != null);

        String[][] expected = {
                {"Play", ActivitiesV3MainActivity.class.getName()},
                {"Pick goals", GoalSelectionActivity.class.getName()},
                {"Advice", AdviceMainActivity.class.getName()},
                {"Care", CareNavigationMainActivity.class.getName()},
                {"Results", AssessmentResultsActivity.class.getName()},
                {"Videos", VideoIntroActivity.class.getName()},
                {"Help", ContactUsActivity.class.getName()},
        };
        for (String[] pair : expected) {
            tapCard(home, pair[0]);
            // pair[0] serves as the failure message, naming the card whose screen was wrong.
            assertEquals(pair[0], pair[1], started().getComponent().getClassName());
        }
        // At least one of the taps above finishes home; the test does not pin which.
        assertTrue(home.isFinishing());
        tapCard(home, "Survey");
        // Every earlier intent was already popped, so null here means the survey card started
        // nothing.
        assertNull(started());
    }

    @Test
    public void aPlanTheAppCannotReadShowsTheErrorAndClosesHome() {
        JsonObject broken = card("advice", "Advice", null);
        // A card without "kind" is the plan the app cannot read.
        broken.remove("kind");
        plan(parent().profiles().get(0), null, broken);

        Activity home = app.signIn("parent@example.com", "password1");
        Dialog shown = alert(app);
        assertTrue(AppRule.texts(shown.getWindow().getDecorView())
                .contains(home.getString(R.string.invalid_data_from_server)));
        ok(shown);
        // Confirming the error dialog finishes home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerShowsTheUserAndChildAndItsMenuOpensScreensAndSignsOut() {
        plan(parent().profiles().get(0), null, card("advice", "Advice", null),
                card("survey", "Survey", null), card("carenav", "Care", null));
        Activity home = app.signIn("parent@example.com", "password1");
        // The menu is filled after loading, so the test waits for both the Log Out item and the
        // care navigator item.
        app.waitUntil(() -> titles(home).contains("Log Out")
                && titles(home).contains(home.getString(R.string.nav_care_nav)));

        View header = ((NavigationView) AppRule.view(home, R.id.navigation_view)).getHeaderView(0);
        app.waitUntil(() -> AppRule.texts(header).contains("parent@example.com"));
        assertTrue(AppRule.texts(header).contains("Sam"));
        // Only visible items, in menu order. Items that exist but are hidden are left out.
        assertEquals(List.of("Assessment", "Sam's plan", "Expert Advice", "Care Navigator",
                "User Manual", "Privacy Policy", "Log Out"), visibleTitles(home));

        tap(home, home.getString(R.string.nav_advice));
        assertEquals(AdviceMainActivity.class.getName(), started().getComponent().getClassName());

        // Read before signing out, so the server check below uses the token this session held.
        String token = SyravanData.getInstance().getAuthToken();
        tap(home, "Log Out");
        assertEquals(LoginActivity.class, app.next().getClass());
        // Sign-out sends one DELETE, and the server then no longer knows the token.
        app.waitUntil(() -> count("DELETE", "api/v2/sign_out") == 1);
        assertNull(app.server.state().userByToken(token));
    }

    @Test
    public void childSwitchPostsTheChosenChildAndOpensHomeForIt() {
        User parent = parent();
        // Alex is a copy of Sam's profile without an id, with no last submission.
        JsonObject alex = parent.profiles().get(0).deepCopy();
        alex.remove("id");
        alex.addProperty("first_name", "Alex");
        alex.add("last_submission", JsonNull.INSTANCE);
        // Jo is a copy of Alex marked age_out_of_range.
        JsonObject jo = alex.deepCopy();
        jo.addProperty("first_name", "Jo");
        jo.addProperty("age_out_of_range", true);
        // alex is replaced by the object addProfile returns, whose id is compared below. The plan
        // is set on that object.
        alex = app.server.state().addProfile(parent, alex);
        app.server.state().addProfile(parent, jo);
        // Only Alex gets a plan, its card title carrying the {child} placeholder.
        plan(alex, null, card("video", "Share a video of {child}", null));

        Activity home = app.signIn("parent@example.com", "password1");
        View arrow = AppRule.view(home, R.id.add_child_button);
        // The arrow only works once it shows, has a click listener and the menu holds the Add
        // Child item.
        app.waitUntil(() -> arrow.getVisibility() == View.VISIBLE && arrow.hasOnClickListeners()
                && titles(home).contains("Add Child"));
        arrow.performClick();
        // After the arrow is tapped, the drawer shows just the two added children and Add Child,
        // in any order.
        assertEquals(Set.of("Alex", "Jo", "Add Child"), new HashSet<>(visibleTitles(home)));
        tap(home, "Jo");
        tap(home, "Add Child");
        // Tapping Jo is followed straight by Add Child, and the next queued intent must open the
        // splash activity with a family_profile deep link and the server-redirect extra.
        Intent addChild = started();
        assertEquals(SyravanSplashActivity.class.getName(), addChild.getComponent().getClassName());
        assertTrue(addChild.getDataString().startsWith("app://syravan/user/family_profile?"));
        assertTrue(addChild.getBooleanExtra("is_server_redirect_flag", false));

        tap(home, "Alex");
        Activity alexHome = app.next();
        assertEquals(RecommendationsActivity.class, alexHome.getClass());
        // Choosing Alex makes it the server's current profile, set by one POST to api/v2/user.
        assertEquals(Json.integer(alex, "id"), parent.currentProfileId());
        assertEquals(1, count("POST", "api/v2/user"));
        // The new home loads Alex's own plan with the placeholder filled.
        app.waitUntil(() -> AppRule.texts(alexHome.getWindow().getDecorView())
                .contains("Share a video of Alex"));
        View header = ((NavigationView) AppRule.view(alexHome, R.id.navigation_view)).getHeaderView(0);
        app.waitUntil(() -> AppRule.texts(header).contains("Alex"));
    }

    // ---- helpers

    private User parent() {
        // The server-side user record for the account all tests sign in with.
        return app.server.state().userByEmail("parent@example.com");
    }

    /** Gives the child its own plan on the server: title "{child}'s plan", the cards, the modal. */
    private static void plan(JsonObject child, JsonObject modal, JsonObject... cards) {
        // The cards are added in the order given, which is the order the home list shows them. A
        // null modal is stored as JSON null, and the plan replaces any "recommendations" the
        // profile had.
        JsonObject plan = new JsonObject();
        plan.addProperty("title", "{child}'s plan");
        JsonArray list = new JsonArray();
        for (JsonObject card : cards) {
            list.add(card);
        }
        plan.add("cards", list);
        plan.add("modal", modal);
        child.add("recommendations", plan);
    }

    private static JsonObject card(String kind, String title, String url) {
        // Label and title hold the same text, the body is "About " plus it, the goal picker is
        // off, and a null url is stored as JSON null.
        JsonObject card = new JsonObject();
        card.addProperty("kind", kind);
        card.addProperty("label", title);
        card.addProperty("title", title);
        card.addProperty("body", "About " + title);
        card.addProperty("show_goal_picker", false);
        card.addProperty("url", url);
        return card;
    }

    /** Taps the card showing the title, once the plan has it. */
    static void tapCard(Activity home, String title) {
        AppRule.waitUntil(() -> card(home, title) != null);
        card(home, title).performClick();
        // Lets the click's queued work, such as starting a screen, run before callers check.
        AppRule.idle();
    }

    /** The card showing the title, scrolled into view, or null. */
    static View card(Activity home, String title) {
        RecyclerView list = AppRule.view(home, R.id.recommendation_list);
        // Scrolls to each adapter position in turn, because rows off screen have no view holder.
        // It returns the first row whose texts contain the title.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRule.idle();
            // The holder is null when the position is still not laid out, and such a position is
            // skipped.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && AppRule.texts(holder.itemView).contains(title)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The alert dialog showing (the app's own or AppCompat's), once one shows. */
    static Dialog alert(AppRule app) {
        Dialog[] found = new Dialog[1];
        // Keeps the last showing alert in ShadowDialog's shown list. Both the androidx and the
        // framework AlertDialog count, and the array lets the lambda hand the dialog out.
        app.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if ((dialog instanceof AlertDialog || dialog instanceof android.app.AlertDialog)
                        && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the dialog's positive button. */
    static void ok(Dialog dialog) {
        // The two AlertDialog classes share no getButton, so each is cast to its own type. Any
        // other dialog fails the cast.
        View button = dialog instanceof AlertDialog
                ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        AppRule.idle();
    }

    private static int alertsShown() {
        int count = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Counts only androidx AlertDialogs, framework ones are left out.
            if (dialog instanceof AlertDialog) {
                count++;
            }
        }
        return count;
    }

    static Intent started() {
        // Pops the oldest started intent not yet read, or returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private int count(String method, String path) {
        // Counts logged requests whose method and path both match exactly.
        int count = 0;
        for (Request request : app.server.requests()) {
            if (request.method().equals(method) && request.path().equals(path)) {
                count++;
            }
        }
        return count;
    }

    static Menu menu(Activity activity) {
        return ((NavigationView) AppRule.view(activity, R.id.navigation_view)).getMenu();
    }

    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        Menu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            // All items, hidden ones included, which is what the waits on the menu's contents
            // need.
            titles.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        return titles;
    }

    private static List<String> visibleTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        Menu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            // Only visible items, used where the drawer's shown list is compared.
            if (menu.getItem(i).isVisible()) {
                titles.add(String.valueOf(menu.getItem(i).getTitle()));
            }
        }
        return titles;
    }

    static MenuItem item(Activity activity, String title) {
        Menu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        // Fails with the menu's titles in the message when no item has exactly this title.
        throw new AssertionError("No menu item " + title + " in " + titles(activity));
    }

    /** Taps the drawer item with the title. */
    static void tap(Activity activity, String title) {
        ((MenuBuilder) menu(activity)).performItemAction(item(activity, title), 0);
        // Runs the work that selecting the item queued, such as starting a screen, before the
        // caller checks.
        AppRule.idle();
    }
}
