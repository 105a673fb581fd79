/*
 * Exercises two items of the Hyperion debug menu after sign-in. The Mixpanel ping is shown by its
 * event timer resetting and by a toast, and the update check by its up-to-date dialog. The tap
 * helper reaches the plugin's item list by reflection and calls an item's click listener as the
 * drawer would.
 */
package com.syravan.androidclient.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.github.takahirom.hyperion.plugin.simpleitem.SimpleItem;
import com.github.takahirom.hyperion.plugin.simpleitem.SimpleItemHyperionPlugin;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.core.base.models.SyravanData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void debugMenuItemsRunTheirActions() {
        Activity home = app.signIn("parent@example.com", "password1");

        MixpanelAPI mixpanel = SyravanData.getInstance().getMixpanel();
        // Tracking an event ends its timing, so the elapsed time goes back to 0.
        mixpanel.timeEvent("ping");
        // The wait makes the zero reading after the tap prove that the event was tracked.
        app.waitUntil(() -> mixpanel.eventElapsedTime("ping") > 0);
        tap(home, "Mixpanel Test");
        assertEquals(0, mixpanel.eventElapsedTime("ping"), 0);
        assertEquals("Pinged Mixpanel", ShadowToast.getTextOfLatestToast());

        tap(home, "Update Check");
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals("You are running the latest version.", shadowOf(dialog).getMessage().toString());
    }

    /** Taps the debug menu's item of that title, as Hyperion's drawer does. */
    @SuppressWarnings("unchecked")
    private static void tap(Activity activity, String title) {
        try {
            // The item list is a private static field, hence the reflection and the null receiver
            // in get.
            Field items = SimpleItemHyperionPlugin.class.getDeclaredField("items");
            items.setAccessible(true);
            SimpleItem found = null;
            for (SimpleItem item : (List<SimpleItem>) items.get(null)) {
                // With no break, the last item is used when titles repeat.
                if (title.equals(item.getTitle())) {
                    found = item;
                }
            }
            // Compares titles so that a missing item fails with a readable message before found is
            // dereferenced.
            assertEquals(title, found == null ? null : found.getTitle());
            // The listener only needs some view, so a new one on the activity serves.
            found.getClickListener().onClick(new View(activity));
            AppRule.idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
