/*
 * Checks each way a session ends: the logout menu item, 30 minutes without user interaction, and a
 * minute with no screen started. Every test takes the token before signing out, then waits until
 * the test server no longer maps it to a user, which shows the app also ended the session on the
 * server and did not only clear its own copy. The timers run on Robolectric's paused main looper,
 * so idleFor moves the clock forward and runs whatever fell due in that span.
 */
package com.syravan.androidclient.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.SyravanApplication;
import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.cognoacore.utils.ObscuredSharedPreferences;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.familyprofile.FamilyProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Signing out: from the options menu, and by the inactivity timers (30 minutes without a touch
 * while a screen is shown, 1 minute in the background).
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void logOutFromTheMenuEndsTheSessionAndResetsThePreferences() {
        // settle leads from the splash to the screen it opens, which for this user is the family
        // profile.
        Activity profile = app.settle(app.signIn("new@example.com", "password1"));
        assertEquals(FamilyProfileActivity.class, profile.getClass());
        String token = manager().getAuthToken();
        // Kept from before logout, so the same object shows whether logout reset the stored
        // values.
        ObscuredSharedPreferences prefs = manager().getAppSharedPrefs();
        assertTrue(prefs.getBoolean("did_in_app_account_creation", false));

        shadowOf(profile).clickMenuItem(R.id.logout);

        assertEquals(LoginActivity.class, app.next().getClass());
        assertNull(manager().getAuthToken());
        assertFalse(prefs.getBoolean("did_in_app_account_creation", false));
        assertTrue(prefs.getBoolean("keep_signed_in", false));
        // The server ends the session asynchronously, hence a wait rather than a direct assertion.
        app.waitUntil(() -> app.server.state().userByToken(token) == null);
    }

    @Test
    public void thirtyMinutesWithoutATouchSignOut() {
        Activity home = app.signIn("parent@example.com", "password1");
        String token = manager().getAuthToken();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        home.onUserInteraction();
        // The touch restarted the timer: 58 minutes have passed in all but only 29 since the
        // touch, so the token is unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertEquals(token, manager().getAuthToken());

        // Two more minutes make 31 since the touch, past the 30-minute limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(LoginActivity.class, app.next().getClass());
        app.waitUntil(() -> app.server.state().userByToken(token) == null);
    }

    @Test
    public void aMinuteInTheBackgroundSignsOut() {
        Activity splash = app.launch();
        Activity login = app.next();
        AppRule.submitLogin(login, "parent@example.com", "password1");
        Activity home = app.next();
        String token = manager().getAuthToken();

        // The user leaves the app: no screen is shown any more.
        for (Activity activity : new Activity[] {home, login, splash}) {
            // All three screens are stopped, so that none of them still counts as shown and the
            // background timer applies.
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        }
        // 61 seconds is just past the one-minute background limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertEquals(LoginActivity.class, app.next().getClass());
        app.waitUntil(() -> app.server.state().userByToken(token) == null);
    }

    private static SyravanManager manager() {
        // Reached through the application's component rather than built here.
        return ((SyravanApplication) RuntimeEnvironment.getApplication())
                .getSyravanApplicationComponent().getSyravanManager();
    }
}
