/*
 * Each test signs in, opens My activities from the home screen's card and works its lists as a
 * user does: it finds rows by text, scrolls until they appear and taps visible labels. Results are
 * checked on two sides. One side is the lists the app shows, awaited until they change. The other
 * is the request bodies the test server recorded, compared in order as exact JSON strings. The
 * helpers at the end locate rows, buttons and texts through AppRule.waitUntil, so a row or request
 * that never appears fails by timeout.
 */
package com.syravan.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.ActivitiesV3MainActivity;
import com.syravan.androidclient.childactivities.details.ActivityDetailsV3MainActivity;
import com.syravan.androidclient.childactivities.explorechildactivities.ActivitiesExplorationActivity;
import com.syravan.androidclient.childactivities.goalselection.GoalSelectionActivity;
import com.syravan.androidclient.core.base.models.SyravanData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.Request;

/**
 * My activities (three tabs), activity details, explore activities and goal selection, reached
 * as a parent does: sign in, then the home screen's activity card.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiesTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void startedActivityIsCompletedWithAMilestoneAndStartedAgain() {
        ActivitiesV3MainActivity screen = openMyActivities();
        RecyclerView recommended = AppRule.view(screen, R.id.activities_list);
        // Start is searched for inside the row, so only that card's button is pressed; the title
        // leaving the list confirms the change went through.
        tapText(row(recommended, "Feelings faces"), "Start");
        app.waitUntil(() -> !AppRule.texts(recommended).contains("Feelings faces"));

        // Tab 1 holds the planned list, tab 2 the completed list and tab 0 the recommended list,
        // as the list ids read after each selection show.
        selectTab(screen, 1);
        RecyclerView planned = AppRule.view(screen, R.id.activities_planned_list);
        tapText(row(planned, "Feelings faces"), "Done");
        // Done opens a milestone dialog, and the milestone ticked in it is what fills
        // completed_milestone_ids in the complete request.
        AlertDialog milestones = (AlertDialog) app.dialog();
        tapText(milestones.findViewById(R.id.goal_list), "Names a feeling");
        milestones.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitUntil(() -> !AppRule.texts(planned).contains("Feelings faces"));

        selectTab(screen, 2);
        RecyclerView done = AppRule.view(screen, R.id.activities_completed_list);
        tapText(row(done, "Feelings faces"), "Do again");
        app.waitUntil(() -> !AppRule.texts(done).contains("Feelings faces"));

        selectTab(screen, 1);
        // Finding the row again checks that Do again put the activity back among the planned ones.
        row(planned, "Feelings faces");
        // A start that follows a completion sends an empty completed_milestone_ids, whereas the
        // first start sends no such key.
        assertEquals(Arrays.asList(
                "{\"activity\":{\"id\":601,\"action\":\"start\"}}",
                "{\"activity\":{\"id\":601,\"action\":\"complete\",\"completed_milestone_ids\":[6012]}}",
                "{\"activity\":{\"id\":601,\"action\":\"start\",\"completed_milestone_ids\":[]}}"),
                bodies("PATCH", "api/v3/activity"));
    }

    @Test
    public void skippedActivityIsDoneAndRemovedOneIsRecommendedAgain() {
        ActivitiesV3MainActivity screen = openMyActivities();
        RecyclerView recommended = AppRule.view(screen, R.id.activities_list);
        // Skip asks for milestones as Done does, and the skipped activity ends among the completed
        // ones.
        tapText(row(recommended, "Picture book naming"), "Skip");
        AlertDialog milestones = (AlertDialog) app.dialog();
        tapText(milestones.findViewById(R.id.goal_list), "Points to a named picture");
        milestones.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitUntil(() -> !AppRule.texts(recommended).contains("Picture book naming"));
        selectTab(screen, 2);
        row(AppRule.view(screen, R.id.activities_completed_list), "Picture book naming");

        selectTab(screen, 0);
        tapText(row(recommended, "Take turns with a ball"), "Start");
        app.waitUntil(() -> !AppRule.texts(recommended).contains("Take turns with a ball"));
        selectTab(screen, 1);
        RecyclerView planned = AppRule.view(screen, R.id.activities_planned_list);
        // The delete control is found by id inside the row, and a confirmation dialog follows the
        // tap.
        row(planned, "Take turns with a ball").findViewById(R.id.activity_delete).performClick();
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitUntil(() -> !AppRule.texts(planned).contains("Take turns with a ball"));
        selectTab(screen, 0);
        // Unlike a skipped activity, a removed one is expected back on the recommended tab.
        row(recommended, "Take turns with a ball");

        assertEquals(Arrays.asList(
                "{\"activity\":{\"id\":701,\"action\":\"skip\",\"completed_milestone_ids\":[7011]}}",
                "{\"activity\":{\"id\":602,\"action\":\"start\"}}",
                "{\"activity\":{\"id\":602,\"action\":\"remove\"}}"),
                bodies("PATCH", "api/v3/activity"));
    }

    @Test
    public void emptyPlannedTabShowsTheServersEmptyStateAndLeadsToRecommended() {
        ActivitiesV3MainActivity screen = openMyActivities();
        selectTab(screen, 1);
        View emptyState = AppRule.view(screen, R.id.activities_planned_empty_state);
        // The empty state shows only after the planned list has loaded empty, so the test waits
        // for it.
        app.waitUntil(emptyState::isShown);
        assertEquals("Nothing planned yet. Start an activity from your recommendations.",
                ((TextView) AppRule.view(screen, R.id.activities_planned_empty_state_text))
                        .getText().toString());
        assertFalse(AppRule.view(screen, R.id.activities_planned_list).isShown());

        // The call to action switches the pager to the first tab, the recommended list, instead of
        // opening another screen.
        AppRule.view(screen, R.id.activities_planned_cta).performClick();
        assertEquals(0, ((ViewPager) AppRule.view(screen, R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void failedUpdateShowsTheServersMessageForUsers() throws Exception {
        ActivitiesV3MainActivity screen = openMyActivities();
        RecyclerView recommended = AppRule.view(screen, R.id.activities_list);
        View row = row(recommended, "Feelings faces");
        // The same parent starts it on another phone, so this list is out of date.
        HttpRequest request = HttpRequest.newBuilder(URI.create(app.server.url() + "api/v3/activity"))
                .header("Authorization",
                        "Token token=\"" + SyravanData.getInstance().getAuthToken() + "\"")
                .method("PATCH", HttpRequest.BodyPublishers.ofString(
                        "{\"activity\":{\"id\":601,\"action\":\"start\"}}"))
                .build();
        assertEquals(200, HttpClient.newHttpClient()
                .send(request, HttpResponse.BodyHandlers.ofString()).statusCode());

        // The row was captured before the change, so the tap acts on stale data; the app's request
        // fails, and its dialog shows the message the server sent back.
        tapText(row, "Start");
        // This is the platform AlertDialog, not the appcompat one the milestone dialogs are cast
        // to.
        android.app.AlertDialog dialog = (android.app.AlertDialog) app.dialog();
        assertEquals("\"Feelings faces\" can't be changed that way any more. Please reopen your"
                + " activities.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void detailsShowOverviewAndDirectionsOfTheActivity() {
        ActivitiesV3MainActivity screen = openMyActivities();
        tapText(row(AppRule.view(screen, R.id.activities_list), "Feelings faces"), "Details");
        ActivityDetailsV3MainActivity details = (ActivityDetailsV3MainActivity) app.next();
        // The wait ends once a view with the purpose id is in the tree, and the texts are read
        // only after that.
        app.waitUntil(() -> details.findViewById(R.id.purpose) != null);

        List<String> texts = AppRule.texts(details.getWindow().getDecorView());
        // The collected texts are the failure message, so a failure shows what the screen held.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Feelings faces",
                "Connects faces with feelings.", "For children starting to talk about feelings.",
                "A mirror helps.", "5 minutes.", "Your child names two feelings.")));
        selectTab(details, 1);
        TextView directions = AppRule.view(details, R.id.directions);
        assertTrue(directions.isShown());
        // Trimmed before comparing, and the two steps are separated by a blank line.
        assertEquals("Sit in front of a mirror and make a face.\n\nName the feeling together.",
                directions.getText().toString().trim());
    }

    @Test
    public void exploredActivitiesAreRecommendedAndEveryRowKeepsItsButtons() {
        ActivitiesV3MainActivity screen = openMyActivities();
        // The same text is used both to find the row and to find the view to tap inside it.
        tapText(row(AppRule.view(screen, R.id.activities_list), "Explore activities"),
                "Explore activities");
        ActivitiesExplorationActivity explore = (ActivitiesExplorationActivity) app.next();
        RecyclerView categories = AppRule.view(explore, R.id.explore_activities_category_list);
        chooseInExplore(categories, "Behavior Activities", "Clean-up song");
        chooseInExplore(categories, "Thinking Activities", "Hide the toy");
        AppRule.view(explore, R.id.explore_activities_cta2).performClick();

        // Compared as sets, so the order of the ids in the posted body does not matter.
        assertEquals(new HashSet<>(Arrays.asList(101, 201)), postedIds("api/v2/activities/explore",
                "activity_ids"));
        ActivitiesV3MainActivity after = (ActivitiesV3MainActivity) app.next();
        RecyclerView recommended = AppRule.view(after, R.id.activities_list);
        assertEquals(Arrays.asList("Details", "Start"), buttons(row(recommended, "Clean-up song")));
        assertEquals(Arrays.asList("Details", "Start"), buttons(row(recommended, "Hide the toy")));
        // The next page reuses rows of those above, which have one button fewer.
        tapText(row(recommended, "Load more"), "Load more");
        // Rows of the next page must show all three buttons, so a recycled row that lost its Skip
        // fails here.
        assertEquals(Arrays.asList("Details", "Start", "Skip"),
                buttons(row(recommended, "Narrate bath time")));
        assertEquals(Arrays.asList("Details", "Start", "Skip"),
                buttons(row(recommended, "Sing and pause")));
    }

    @Test
    public void pickedGoalsDecideTheRecommendedActivities() {
        ActivitiesV3MainActivity screen = openMyActivities();
        AppRule.view(screen, R.id.activities_edit_plan).performClick();
        GoalSelectionActivity goals = (GoalSelectionActivity) app.next();
        RecyclerView list = AppRule.view(goals, R.id.goal_selection);
        // Each goal is picked through its is_selected view, found by id inside that goal's row.
        row(list, "Sleep").findViewById(R.id.is_selected).performClick();
        row(list, "Social and emotional").findViewById(R.id.is_selected).performClick();
        tapText(row(list, "Save goals"), "Save goals");

        assertEquals(new HashSet<>(Arrays.asList(5, 7)), postedIds("api/v2/goals/pick",
                "goal_category_ids"));
        ActivitiesV3MainActivity after = (ActivitiesV3MainActivity) app.next();
        RecyclerView recommended = AppRule.view(after, R.id.activities_list);
        // The new list must hold activities of the picked goals and no longer hold the earlier
        // Feelings faces.
        row(recommended, "Bedtime story routine");
        row(recommended, "Picture book naming");
        assertFalse(AppRule.texts(recommended).contains("Feelings faces"));
    }

    // ---- Helpers

    /** Signs in and taps the home screen's activity card. */
    private ActivitiesV3MainActivity openMyActivities() {
        // Sign-in returns the home screen, and its Play together card opens My activities.
        Activity home = app.signIn("parent@example.com", "password1");
        row(AppRule.view(home, R.id.recommendation_list), "Play together").performClick();
        return (ActivitiesV3MainActivity) app.next();
    }

    private void selectTab(Activity screen, int tab) {
        ((TabLayout) AppRule.view(screen, R.id.tabs)).getTabAt(tab).select();
        // Idled so that the tab change, and whatever it posts, runs before the caller reads the
        // screen.
        AppRule.idle();
    }

    /** Selects the activity in the carousel of the category. */
    private void chooseInExplore(RecyclerView categories, String category, String activity) {
        // Each category row holds its own carousel, so the row is found first and the activity is
        // then searched only inside that carousel.
        RecyclerView carousel = row(categories, category)
                .findViewById(R.id.explore_activities_activity_list);
        tapText(row(carousel, activity), "Add to plan");
        // The label flipping shows the choice was taken; the row is looked up again on each check
        // because rows can be rebound.
        app.waitUntil(() -> find(row(carousel, activity), "Remove from plan") != null);
    }

    /**
     * The row of the list that shows the text, once it shows; scrolls down the list as a user
     * does until it does.
     */
    private View row(RecyclerView list, String text) {
        View[] found = new View[1];
        app.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // A list that is not shown yet, such as one on an unselected tab, never matches
                // even if its children hold the text.
                if (list.isShown() && AppRule.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // Each miss scrolls 60 px and retries after waitUntil's pause, so a row far down is
            // reached step by step, within the timeout.
            list.scrollBy(0, 60);
            return false;
        });
        return found[0];
    }

    /** The texts of the row's action buttons that show. */
    private static List<String> buttons(View row) {
        List<String> buttons = new ArrayList<>();
        // Only shown buttons count, in cta1 to cta3 order; hidden ones are left out.
        for (int id : new int[] {R.id.activity_cta1, R.id.activity_cta2, R.id.activity_cta3}) {
            TextView button = row.findViewById(id);
            if (button.isShown()) {
                buttons.add(button.getText().toString());
            }
        }
        return buttons;
    }

    /**
     * Goes through every request the server recorded, in order, and keeps the bodies of those
     * whose method and path both match.
     */
    private List<String> bodies(String method, String path) {
        List<String> bodies = new ArrayList<>();
        for (Request request : app.server.requests()) {
            if (request.method().equals(method) && request.path().equals(path)) {
                bodies.add(request.body());
            }
        }
        return bodies;
    }

    /** The ids of the key in the last body posted to the path, once it is posted. */
    private HashSet<Integer> postedIds(String path, String key) {
        // Waits for at least one such post, then parses only the last one, so earlier posts to the
        // same path are ignored.
        app.waitUntil(() -> !bodies("POST", path).isEmpty());
        List<String> bodies = bodies("POST", path);
        HashSet<Integer> ids = new HashSet<>();
        for (com.google.gson.JsonElement id : com.google.gson.JsonParser
                .parseString(bodies.get(bodies.size() - 1)).getAsJsonObject().getAsJsonArray(key)) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    private static void tapText(View root, String text) {
        View view = find(root, text);
        // Fails with the texts under root when nothing matches; otherwise it clicks and idles so
        // the click's posted work runs.
        assertTrue("No \"" + text + "\" in " + AppRule.texts(root), view != null);
        view.performClick();
        AppRule.idle();
    }

    private static View find(View view, String text) {
        // Returns the first visible TextView, searched depth-first, whose text equals the given
        // one exactly; a view that is not visible cuts off its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
