/*
 * Checks the timeline screen that an app link opens through the splash after signing in.
 * openTimeline starts the link and returns the timeline's ListView right away. rows waits until
 * exactly the expected number of rows are laid out, then collects each row's texts through
 * AppRule.texts. One test follows the active milestone's button into the dynamic content screen;
 * the other checks that a content_slug link loads its timeline from the content endpoint.
 */
package com.syravan.androidclient.uibb;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.timeline.TimelineActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The timeline screen, opened by an app link through the splash after signing in.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void milestoneTimelineMarksTheActiveMilestoneWhoseButtonFollowsItsUrl() {
        ListView list = openTimeline("milestone_slug=contact");
        // Only the active milestone's row shows a description and button text; every other row
        // shows its title alone.
        assertEquals(Arrays.asList(
                Arrays.asList("Create your account"),
                Arrays.asList("Tell us how to reach you", "We'll call you about Sam's next steps.",
                        "Add contact details"),
                Arrays.asList("Sam's review"),
                Arrays.asList("Sam's plan")), rows(list, 4));

        // Row index 1 is the active milestone, the only row whose primary button is shown.
        list.getChildAt(1).findViewById(R.id.btn_primary).performClick();
        Activity content = app.settle(app.next());
        assertEquals(DynamicContentActivity.class, content.getClass());
        // The first text in the content window is its title.
        assertEquals("Contact details", AppRule.texts(content.getWindow().getDecorView()).get(0));
    }

    @Test
    public void contentSlugReadsTheTimelineFromTheContent() {
        ListView list = openTimeline("content_slug=first-steps");
        assertEquals(Arrays.asList(
                Arrays.asList("Create your account"),
                Arrays.asList("Ask for a call", "A care coordinator calls you about Sam.",
                        "Request a call")), rows(list, 2));
        // get() throws if the content was never requested. The query must be exactly "as=json",
        // with no other parameter.
        assertEquals("as=json", app.server.requests().stream()
                .filter(request -> request.path().equals("api/v3/contents/first-steps"))
                .findFirst().get().rawQuery());
    }

    private ListView openTimeline(String query) {
        app.signIn("parent@example.com", "password1");
        app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("app://syravan/timeline?" + query))
                .setClass(RuntimeEnvironment.getApplication(), SyravanSplashActivity.class));
        // The list is returned without settling, while it is still empty; rows does the waiting.
        Activity timeline = app.next();
        assertEquals(TimelineActivity.class, timeline.getClass());
        return AppRule.view(timeline, R.id.timeline_list);
    }

    /** The texts each row shows, once the list shows that many rows. */
    private List<List<String>> rows(ListView list, int count) {
        // The wait needs an exact count, so a list with more or fewer rows never meets it.
        app.waitUntil(() -> list.getChildCount() == count);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // getChildAt only reaches laid-out children, so this assumes every row fits on the
            // screen at once.
            rows.add(AppRule.texts(list.getChildAt(i)));
        }
        return rows;
    }
}
