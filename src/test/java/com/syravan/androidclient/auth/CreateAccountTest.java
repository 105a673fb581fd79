/*
 * Opens account creation the way Android does, with an app link sent to the splash, then fills and
 * submits the form. The test server issues the nonce the link needs, and after creation the test
 * reads the stored user back to check each submitted field and that the token the app saved
 * belongs to that user. fill always taps create and idles, so each call is one complete
 * submission. The refusal test calls it twice on the same screen and then checks that neither
 * attempt reached the server or started a screen.
 */
package com.syravan.androidclient.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.createaccount.CreateAccountActivity;
import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.familyprofile.FamilyProfileActivity;

import backend.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Account creation from its app link (app://syravan/user/create_account with the access code and
 * nonce the server handed out).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void newAccountSignsInFollowsTheRedirectAndCanSignInAgain() {
        // The nonce is issued for this exact code, so the link pairs them as the server expects.
        String nonce = app.server.state().issueNonce("WELCOME1");
        Activity create = openLink(
                "app://syravan/user/create_account?access_code=WELCOME1&nonce=" + nonce);
        assertEquals(CreateAccountActivity.class, create.getClass());

        fill(create, "fresh@example.com", "secret12", "secret12", "94105", true);

        // Creation ends by starting the splash with the server's redirect, not the target screen
        // itself.
        Activity splash = app.next();
        assertEquals("/user/family_profile", splash.getIntent().getData().getPath());
        User user = app.server.state().userByEmail("fresh@example.com");
        // The token the app now holds maps to the new user, so creating the account also signed it
        // in.
        assertEquals(user, app.server.state().userByToken(SyravanData.getInstance().getAuthToken()));
        // The ticked box is stored as the string "true", not as a JSON boolean.
        assertEquals("true", user.getString("terms_of_service"));
        assertEquals("WELCOME1", user.getString("access_code"));
        assertEquals("94105", user.getString("zip_code"));
        // The splash has gone on to the family profile before the user signs in again.
        assertEquals(FamilyProfileActivity.class, app.next().getClass());

        Activity login = app.start(new Intent(RuntimeEnvironment.getApplication(),
                LoginActivity.class));
        // Signing in again with the same password shows it was stored; reaching the splash means
        // the server accepted it.
        AppRule.submitLogin(login, "fresh@example.com", "secret12");
        assertEquals(SyravanSplashActivity.class, app.next().getClass());
    }

    @Test
    public void termsOpenFromAPlainStartAsFromTheLink() {
        // A plain intent carries no access code or nonce, and the terms button still works without
        // them.
        Activity create = app.start(new Intent(RuntimeEnvironment.getApplication(),
                CreateAccountActivity.class));
        AppRule.view(create, R.id.btn_tos).performClick();
        assertEquals(create.getString(R.string.terms_of_service_url),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void mismatchedPasswordsOrAnUntickedBoxAreRefused() {
        // No nonce in this link: both submissions are refused on the device, so none is ever
        // checked.
        Activity create = openLink("app://syravan/user/create_account?access_code=WELCOME1");

        // The passwords differ only in their last character, and the mismatch is reported on the
        // confirm field.
        fill(create, "fresh@example.com", "secret12", "secret13", "94105", true);
        assertEquals(create.getString(R.string.error_password_not_match),
                ((TextInputLayout) AppRule.view(create, R.id.til_create_account_re_password))
                        .getError().toString());

        fill(create, "fresh@example.com", "secret12", "secret12", "94105", false);
        // The terms error is looked for among all texts in the window rather than on one field.
        assertTrue(AppRule.texts(create.getWindow().getDecorView())
                .contains(create.getString(R.string.error_terms_of_service)));

        // Covers both attempts: neither posted to the account creation path.
        assertTrue(app.server.requests().stream()
                .noneMatch(request -> request.path().equals("api/v3/users")));
        // No screen was started either, so the user stays on account creation.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the link through the splash, as Android does, and shows the screen it goes to. */
    private Activity openLink(String link) {
        app.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), SyravanSplashActivity.class));
        return app.next();
    }

    private static void fill(Activity create, String email, String password, String rePassword,
                             String zipCode, boolean termsAccepted) {
        ((EditText) AppRule.view(create, R.id.edt_authentication_email)).setText(email);
        ((EditText) AppRule.view(create, R.id.edt_authentication_password)).setText(password);
        ((EditText) AppRule.view(create, R.id.edt_create_account_re_password)).setText(rePassword);
        ((EditText) AppRule.view(create, R.id.edt_zip_code)).setText(zipCode);
        ((CheckBox) AppRule.view(create, R.id.ckb_terms_of_service)).setChecked(termsAccepted);
        AppRule.view(create, R.id.btn_create_account).performClick();
        // Idling runs the work the click queued, so callers can check the outcome as soon as fill
        // returns.
        AppRule.idle();
    }
}
