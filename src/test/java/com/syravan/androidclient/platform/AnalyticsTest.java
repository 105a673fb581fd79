/*
 * Checks that signing in reports an event to Mixpanel and identifies the user: a timer started on
 * the event is reset when the event is tracked, and the distinct id and the deployment super
 * property are set.
 */
package com.syravan.androidclient.platform;

import static org.junit.Assert.assertEquals;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.core.base.models.SyravanData;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void signInIsTrackedThroughMixpanel() throws JSONException {
        MixpanelAPI mixpanel = SyravanData.getInstance().getMixpanel();
        // Tracking an event ends its timing, so the elapsed time goes back to 0.
        mixpanel.timeEvent("app_signed_in");
        // Waiting for the timer to pass zero makes the later zero reading prove the event was
        // tracked, rather than that no time had elapsed.
        app.waitUntil(() -> mixpanel.eventElapsedTime("app_signed_in") > 0);

        app.signIn("parent@example.com", "password1");

        assertEquals(0, mixpanel.eventElapsedTime("app_signed_in"), 0);
        assertEquals("1", mixpanel.getDistinctId());
        assertEquals("DEBUG", mixpanel.getSuperProperties().getString("deployment"));
    }
}
