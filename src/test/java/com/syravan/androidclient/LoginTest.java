package com.syravan.androidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.recommendations.RecommendationsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void wrongPasswordShowsTheServerMessageAndRightOneLeavesLogin() {
        app.launch();
        Activity login = app.next();
        assertEquals(LoginActivity.class, login.getClass());

        AppRule.submitLogin(login, "parent@example.com", "wrong-password");
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals("Invalid email or password.", shadowOf(dialog).getMessage().toString());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.dismiss();

        AppRule.submitLogin(login, "parent@example.com", "password1");
        assertEquals(RecommendationsActivity.class, app.next().getClass());
        String token = SyravanData.getInstance().getAuthToken();
        assertEquals("parent@example.com", app.server.state().userByToken(token).email());
    }
}
