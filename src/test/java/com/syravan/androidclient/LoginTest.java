/*
 * Drives the login screen against the test server. A wrong password must keep the user on login,
 * show the server's message in a dialog and start nothing. The right password must move to the
 * recommendations screen and leave a session behind.
 */
package com.syravan.androidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;

import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.recommendations.RecommendationsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void wrongPasswordShowsTheServerMessageAndRightOneLeavesLogin() {
        // The device already has its push token, as Firebase hands it over at start.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        // The device id and the push token are both set before launch, so the app holds them from
        // its first screen on.
        Robolectric.setupService(NotificationService.class).onNewToken("fcm-token-login");
        app.launch();
        Activity login = app.next();
        assertEquals(LoginActivity.class, login.getClass());

        AppRule.submitLogin(login, "parent@example.com", "wrong-password");
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals("Invalid email or password.", shadowOf(dialog).getMessage().toString());
        assertFalse(login.isFinishing());
        // Polls for a queued start; after the wrong password, nothing may have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.dismiss();

        AppRule.submitLogin(login, "parent@example.com", "password1");
        assertEquals(RecommendationsActivity.class, app.next().getClass());
        String token = SyravanData.getInstance().getAuthToken();
        // The token the app stored must belong to the signed-in user on the server's side.
        assertEquals("parent@example.com", app.server.state().userByToken(token).email());

        // The session is kept: current child, user guide, push binding for the user.
        SyravanManager manager = ((SyravanApplication) RuntimeEnvironment.getApplication())
                .getSyravanApplicationComponent().getSyravanManager();
        assertEquals(11, manager.getCurrentProfileId());
        // The user guide and the push binding arrive asynchronously after the screen shows, so
        // they are awaited rather than asserted at once.
        app.waitUntil(() -> manager.getUserGuide() != null);
        assertEquals("User Manual", manager.getUserGuide().getTitle());
        // Passes once any binding has a non-null user_id of 1. The null checks keep bindings that
        // carry a JSON null user_id from throwing in getAsInt.
        app.waitUntil(() -> app.server.state().pushBindings().stream()
                .anyMatch(binding -> binding.has("user_id") && !binding.get("user_id").isJsonNull()
                        && binding.get("user_id").getAsInt() == 1));
    }
}
