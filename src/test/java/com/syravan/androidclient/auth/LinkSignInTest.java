/*
 * Opens app links through the splash while no session exists and checks what the login screen does
 * with them. A plain link waits for the user to sign in and is then replayed through the splash. A
 * link carrying auth_token signs in with that token at once, and the server's reply decides
 * whether the user goes to a pending step or to the link's own path. The intercom parameter is
 * checked only through the messenger's display count.
 */
package com.syravan.androidclient.auth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.contactus.ContactUsActivity;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.recommendations.RecommendationsActivity;

import io.intercom.android.sdk.Intercom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app link opened while nobody is signed in: the splash hands it to the login screen
 * (action redirect_login, extra redirect_link).
 */
@RunWith(RobolectricTestRunner.class)
public class LinkSignInTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void linkOpenedSignedOutIsFollowedAfterSignIn() {
        Activity login = openLink("app://syravan/user/contact_us");
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("redirect_login", login.getIntent().getAction());

        // After sign-in the login screen starts the splash again with the saved link as its data.
        AppRule.submitLogin(login, "parent@example.com", "password1");

        Activity splash = app.next();
        assertEquals("app://syravan/user/contact_us", splash.getIntent().getDataString());
        assertEquals(ContactUsActivity.class, app.next().getClass());
    }

    @Test
    public void authTokenLinkSignsInWithThatTokenAndFollowsTheRedirect() {
        // The token is issued by the server for a known user, as if it came in an email, so no
        // password is entered.
        String token = app.server.state().issueToken(
                app.server.state().userByEmail("new@example.com"));

        // The extra utm_source parameter must not keep the token from being used.
        Activity login = openLink("app://syravan/home?auth_token=" + token + "&utm_source=email");
        assertEquals(LoginActivity.class, login.getClass());

        Activity splash = app.next();
        assertEquals(token, SyravanData.getInstance().getAuthToken());
        // This user has something pending, so the server's redirect wins over the link's home
        // path.
        assertEquals("/user/family_profile", splash.getIntent().getData().getPath());
    }

    @Test
    public void authTokenLinkOfAParentWithNothingPendingOpensTheLink() {
        String token = app.server.state().issueToken(
                app.server.state().userByEmail("parent@example.com"));

        Activity login = openLink("app://syravan/home?auth_token=" + token);
        assertEquals(LoginActivity.class, login.getClass());

        Activity splash = app.next();
        // With nothing pending the link's own path is kept, and the splash opens the home screen.
        assertEquals("/home", splash.getIntent().getData().getPath());
        assertEquals(RecommendationsActivity.class, app.next().getClass());
    }

    @Test
    public void intercomLinkOpensTheMessenger() {
        // Read as a baseline, so the check holds whatever count earlier tests left on the shared
        // client.
        int shown = Intercom.client().getMessengerDisplayCount();

        Activity login = openLink("app://syravan/home?intercom=true");

        assertEquals(LoginActivity.class, login.getClass());
        // Exactly one more display means the link opened the messenger once, while the user stays
        // on login.
        assertEquals(shown + 1, Intercom.client().getMessengerDisplayCount());
    }

    /** Opens the link through the splash, as Android does, and shows the screen it goes to. */
    private Activity openLink(String link) {
        app.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), SyravanSplashActivity.class));
        return app.next();
    }
}
