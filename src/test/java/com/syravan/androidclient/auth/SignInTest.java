/*
 * Exercises the login screen apart from LoginTest's cases: the checks made before any request, the
 * path and flag on the splash started by the server's redirect, and the forgot-password link. A
 * request recorded by the test server counts as sent, so the empty-field test looks for the
 * sign-in path there and also confirms that no screen was started.
 */
package com.syravan.androidclient.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.core.SyravanSplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Email and password sign-in from the login screen: the form's own checks, the server's redirect,
 * and the forgot-password link. (LoginTest covers the wrong and right password.)
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void emptyFieldsShowTheFormsErrorsAndSendNothing() {
        app.launch();
        Activity login = app.next();

        AppRule.submitLogin(login, "", "");
        // Idling first lets any sign-in call queued by the click be recorded before the server's
        // requests are checked.
        AppRule.idle();

        String required = login.getString(R.string.error_field_required);
        assertEquals(required, error(login, R.id.til_authentication_email));
        assertEquals(required, error(login, R.id.til_authentication_password));
        // Matches on the path alone, so requests to other paths made at launch do not fail the
        // test.
        assertTrue(app.server.requests().stream()
                .noneMatch(request -> request.path().equals("api/v2/sign_in")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theServersRedirectIsFollowedAfterSignIn() {
        // The rule's sign-in returns the splash that login started, which carries the server's
        // redirect.
        Activity splash = app.signIn("new@example.com", "password1");

        assertEquals(SyravanSplashActivity.class, splash.getClass());
        assertEquals("/user/family_profile", splash.getIntent().getData().getPath());
        // The default of false makes a missing extra fail the check.
        assertTrue(splash.getIntent().getBooleanExtra("is_server_redirect_flag", false));
    }

    @Test
    public void forgotPasswordOpensTheServersResetPage() {
        app.launch();
        Activity login = app.next();

        AppRule.view(login, R.id.tv_login_forgot_password).performClick();

        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Built from the test server's base URL, so the expected page follows whatever address the
        // rule gave the server.
        assertEquals(app.server.url() + "users/password/new", browser.getDataString());
        // The login screen finishes once the browser has been started.
        assertTrue(login.isFinishing());
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) AppRule.view(activity, id)).getError();
        // getError is null when no error is set; returning null then keeps assertEquals usable for
        // fields without an error.
        return error == null ? null : error.toString();
    }
}
