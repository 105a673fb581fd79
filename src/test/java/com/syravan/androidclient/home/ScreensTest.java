/*
 * Runs Robolectric tests of screens that several features share: document downloads, signed-in web
 * pages with their buttons, third-party pages, video, contact us and the deep links the splash
 * routes. Each test prepares the AppRule fake server's state, usually through parent(), then signs
 * in or starts an intent. It then checks the intents the app starts, the WebView and VideoView
 * shadows, the requests the server recorded, and the Intercom client's counters. HomeTest helpers
 * tap drawer items and cards, read started intents and answer alerts. The local helpers build link
 * intents, wait for a viewer, read the handed-over file from the cache folder and find views by
 * exact text.
 */
package com.syravan.androidclient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.android.material.navigation.NavigationView;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.contactus.ContactUsActivity;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.WebViewActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.legaldocs.PdfActivity;
import com.syravan.androidclient.core.video.VideoViewActivity;
import com.syravan.androidclient.expertadvice.askcognoa.AskSyravanActivity;
import com.syravan.androidclient.familyprofile.FamilyProfileActivity;
import com.syravan.androidclient.questionnaireutils.qualification.NotQualifiedForStudyActivity;
import com.syravan.androidclient.questionnaireutils.qualification.QualifiedForStudyActivity;
import com.syravan.androidclient.recommendations.RecommendationsActivity;
import com.syravan.androidclient.recommendations.thirdpartyweb.ThirdPartyWebPageActivity;
import com.syravan.androidclient.timeline.TimelineActivity;
import com.syravan.androidclient.uibb.DynamicContentActivity;
import com.syravan.androidclient.verifyid.VerifyIDActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import backend.Request;
import backend.User;
import io.intercom.android.sdk.Intercom;

/**
 * The shared screens: documents (PDF), web pages and their buttons, third-party pages, video,
 * contact us, and the links the splash routes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * The session and FileProvider's roots live in static fields, which outlive the app of the
     * test before.
     */
    @Test
    public void drawerDocumentsOpenInAViewerThroughTheFileProviderAndPagesInTheBrowser() throws Exception {
        // Set on the server's user before sign-in, so the drawer offers the consent entry once the
        // user loads.
        parent().set("in_clinical_trial", new JsonPrimitive(true));
        Activity home = app.signIn("parent@example.com", "password1");
        app.waitUntil(() -> HomeTest.titles(home).contains("Consent Form"));
        // The consent's file name takes the child's name, which the drawer sets once the user loads.
        View header = ((NavigationView) AppRule.view(home, R.id.navigation_view)).getHeaderView(0);
        // The header text is what shows that the user has loaded.
        app.waitUntil(() -> AppRule.texts(header).contains("Sam"));

        HomeTest.tap(home, "User Manual");
        Activity pdf = app.next();
        assertEquals(PdfActivity.class, pdf.getClass());
        // viewer() polls for the next started intent and checks that it is ACTION_VIEW.
        Intent viewer = viewer();
        assertEquals("application/pdf", viewer.getType());
        // The data is a content URI under the app's FileProvider authority, not a file path.
        assertEquals("com.syravan.androidclient.provider", viewer.getData().getAuthority());
        // Without the read grant, the receiving app could not open the content URI; the flag is
        // tested with a bitwise and because other flags may also be set.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // read maps the URI back to the cached file, and the PDF's bytes are searched as text for
        // a literal string.
        assertTrue(read(viewer.getData()).contains("(User Manual)"));
        // The PDF screen finishes once it has handed the file to the viewer.
        assertTrue(pdf.isFinishing());

        HomeTest.tap(home, "Consent Form");
        app.next();
        viewer = viewer();
        // The path is passed as the assertion message so a failure shows the actual name; the file
        // name ends with the document title and the child's name.
        assertTrue(viewer.getData().getPath(),
                viewer.getData().getPath().endsWith("Consent Form - Sam.pdf"));
        assertTrue(read(viewer.getData()).contains("(Consent for Sam Rivera, signed by Pat Rivera)"));
        // last gives the most recent request to that path, and its Accept header must ask for a
        // PDF.
        assertTrue(last("api/v3/legal_documents/signed_consent").header("Accept")
                .contains("application/pdf"));

        HomeTest.tap(home, "About the Study");
        // This entry opens no screen in the app; it starts an ACTION_VIEW intent for the study
        // page.
        Intent page = HomeTest.started();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://study.syravan.example/about", page.getDataString());
    }

    @Test
    public void aPdfTheServerDoesNotHaveSaysSoAndClosesOnOk() {
        // The flag is on at sign-in so the drawer lists the entry, then turned off before the tap,
        // so the server no longer offers the signed consent when it is asked for.
        parent().set("in_clinical_trial", new JsonPrimitive(true));
        Activity home = app.signIn("parent@example.com", "password1");
        app.waitUntil(() -> HomeTest.titles(home).contains("Consent Form"));
        parent().set("in_clinical_trial", new JsonPrimitive(false));

        HomeTest.tap(home, "Consent Form");
        Activity pdf = app.next();
        // HomeTest.alert waits for the alert, and pressing OK on it is what finishes the PDF
        // screen.
        HomeTest.ok(HomeTest.alert(app));
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void aPdfWithNoViewerOnTheDeviceSaysSoAndClosesOnOk() {
        Activity home = app.signIn("parent@example.com", "password1");
        app.waitUntil(() -> HomeTest.titles(home).contains("User Manual"));
        // checkActivities(true) makes Robolectric's startActivity throw ActivityNotFoundException
        // for an intent that no activity resolves, so the PDF's ACTION_VIEW finds no viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        HomeTest.tap(home, "User Manual");
        Activity pdf = app.next();
        Dialog dialog = HomeTest.alert(app);
        // The alert text is compared with the app's own string resource rather than a literal.
        assertTrue(AppRule.texts(dialog.getWindow().getDecorView())
                .contains(pdf.getString(R.string.download_from_store)));
        // The screen stays open until the alert is confirmed.
        assertFalse(pdf.isFinishing());
        HomeTest.ok(dialog);
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void webViewLinkLoadsThePageSignedInAndItsButtonPostsAndFollowsTheReply() {
        app.signIn("parent@example.com", "password1");
        // Uri.encode keeps the nested URLs, with their own slashes and question marks, as single
        // query values; the other parameters give the toolbar title and the button's type, text,
        // action and target.
        String link = "app://syravan/webview?webview_url="
                + Uri.encode(app.server.url() + "consent?step=1")
                + "&navigation_bar=true&navigation_bar_title=Research&button_type=primary"
                + "&button_text=I%20agree&button_action=post&button_url="
                + Uri.encode(app.server.url() + "api/v2/user/opt-in");
        Activity page = openLink(link);
        assertEquals(WebViewActivity.class, page.getClass());
        ShadowWebView web = shadowOf((WebView) AppRule.view(page, R.id.about_webview));
        // The page loads the URL exactly as given in webview_url.
        assertEquals(app.server.url() + "consent?step=1", web.getLastLoadedUrl());
        // Pages on the fake server's host get the session token in an Authorization header of this
        // form.
        assertEquals("Token token=\"" + SyravanData.getInstance().getAuthToken() + "\"",
                web.getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("Research", ((Toolbar) AppRule.view(page, R.id.toolbar)).getTitle().toString());

        // What a user taps is the inner button; the timeline's click handler checks its type.
        View button = AppRule.view(page, R.id.btn_primary);
        assertTrue(button instanceof AppCompatButton);
        assertEquals("I agree", ((AppCompatButton) button).getText().toString());
        // With button_action=post, the click posts to button_url. The app then goes through the
        // splash to the home screen, and the server user's opted_in field reads true.
        button.performClick();
        assertEquals(SyravanSplashActivity.class, app.next().getClass());
        Activity home = app.next();
        assertEquals(RecommendationsActivity.class, home.getClass());
        assertEquals("true", parent().getString("opted_in"));

        // Signed out and in again, the button posts with the new token. The drawer has loaded
        // the user first, as a user sees before signing out.
        View header = ((NavigationView) AppRule.view(home, R.id.navigation_view)).getHeaderView(0);
        // Log Out is tapped only once the drawer lists it and its header shows the account's
        // email.
        app.waitUntil(() -> HomeTest.titles(home).contains("Log Out")
                && AppRule.texts(header).contains("parent@example.com"));
        HomeTest.tap(home, "Log Out");
        // submitLogin signs in on the login screen that app.next() yields; the next call takes the
        // screen after it.
        AppRule.submitLogin(app.next(), "parent@example.com", "password1");
        app.next();
        // The same link is opened again after the new sign-in; this part checks that the click
        // reaches the splash.
        AppRule.view(openLink(link), R.id.btn_primary).performClick();
        assertEquals(SyravanSplashActivity.class, app.next().getClass());
    }

    @Test
    public void buttonsRedirectInsideTheAppOrOpenTheWeb() {
        app.signIn("parent@example.com", "password1");
        // Here webview_url names a host other than the fake server's.
        Activity page = openLink("app://syravan/webview?webview_url=https%3A%2F%2Fhelp.example"
                + "&button_type=primary&button_text=Contact&button_action=redirect"
                + "&button_url=" + Uri.encode("app://syravan/user/contact_us"));
        // A page on another host does not get the user's token.
        assertNull(shadowOf((WebView) AppRule.view(page, R.id.about_webview))
                .getLastAdditionalHttpHeaders().get("Authorization"));
        // button_action=redirect treats button_url as an app link and starts the screen its path
        // names, here contact us.
        AppRule.view(page, R.id.btn_primary).performClick();
        assertEquals(ContactUsActivity.class.getName(),
                HomeTest.started().getComponent().getClassName());

        page = openLink("app://syravan/webview?webview_url=https%3A%2F%2Fhelp.example"
                + "&button_type=primary&button_text=More&button_action=link"
                + "&button_url=" + Uri.encode("https://help.example/faq"));
        // button_action=link hands button_url to a browser through ACTION_VIEW and closes the
        // page.
        AppRule.view(page, R.id.btn_primary).performClick();
        Intent web = HomeTest.started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://help.example/faq", web.getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thirdPartyCardsOpenTheInAppPageAndProfectumPostsItsForm() {
        // The fixture's first profile gets a plan with two cards before sign-in, so home loads
        // them from the start.
        JsonObject sam = parent().profiles().get(0);
        JsonObject plan = new JsonObject();
        plan.addProperty("title", "Partners");
        JsonArray cards = new JsonArray();
        // The kinds differ: third-party opens the page, and profectum opens the same screen
        // flagged as a form.
        cards.add(card("third-party", "Speech therapy", "https://speech.example/start"));
        cards.add(card("profectum", "Profectum", "https://profectum.example/signup"));
        plan.add("cards", cards);
        sam.add("recommendations", plan);
        Activity home = app.signIn("parent@example.com", "password1");
        // Waits for the profectum card before either card is tapped.
        app.waitUntil(() -> HomeTest.card(home, "Profectum") != null);
        // No browser on this device: the page opens in the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        HomeTest.tapCard(home, "Speech therapy");
        Activity page = app.next();
        assertEquals(ThirdPartyWebPageActivity.class, page.getClass());
        ShadowWebView web = shadowOf((WebView) AppRule.view(page, R.id.web_view));
        // Polled because the WebView loads the card's URL after the screen is created.
        app.waitUntil(() -> "https://speech.example/start".equals(web.getLastLoadedUrl()));

        HomeTest.tapCard(home, "Profectum");
        Activity form = app.next();
        assertEquals(ThirdPartyWebPageActivity.class, form.getClass());
        // The screen tells the form apart by the isProfectum extra.
        assertTrue(form.getIntent().getBooleanExtra("isProfectum", false));
        ShadowWebView formWeb = shadowOf((WebView) AppRule.view(form, R.id.web_view));
        // A WebViewClient being set shows that the screen has set up its WebView.
        app.waitUntil(() -> formWeb.getWebViewClient() != null);
        // The form is posted (with the parent's details), not loaded.
        assertNull(formWeb.getLastLoadedUrl());
    }

    @Test
    public void videoScreenPlaysTheVideoItIsGivenAndItsArrowCloses() {
        app.signIn("parent@example.com", "password1");
        // The URL comes from the first video of the fixture profile's last submission.
        String url = parent().profiles().get(0).getAsJsonObject("last_submission")
                .getAsJsonArray("videos").get(0).getAsJsonObject().get("url").getAsString();
        // The screen is started directly with the video_uri extra rather than through a tap.
        Activity video = app.start(new Intent(RuntimeEnvironment.getApplication(),
                VideoViewActivity.class).putExtra("video_uri", url));

        ShadowVideoView player = shadowOf((VideoView) AppRule.view(video, R.id.video_view));
        assertEquals(url, player.getVideoURIString());
        // START in ShadowVideoView means that start() was called on the player.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        Toolbar toolbar = AppRule.view(video, R.id.video_toolbar);
        // Child 0 of the toolbar is tapped as its back arrow, and the screen must finish.
        toolbar.getChildAt(0).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void contactUsShowsTheContactMethodsAndFaqAndChatOpensIntercom() {
        Activity home = app.signIn("parent@example.com", "password1");
        HomeTest.tapCard(home, "We're here to help");
        Activity contact = app.next();
        assertEquals(ContactUsActivity.class, contact.getClass());
        View root = contact.getWindow().getDecorView();
        // Waits for Chat, then checks that all the other texts of the loaded page are present.
        app.waitUntil(() -> AppRule.texts(root).contains("Chat"));
        assertTrue(AppRule.texts(root).containsAll(List.of("Get in Touch",
                "Our support team is here Monday to Friday, 8am to 6pm.", "Call", "Email",
                "Frequently Asked Questions", "How long do results take?")));

        button(contact, "Call").performClick();
        Intent dial = HomeTest.started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Call opens the dialer with the number filled in; it does not place a call.
        assertEquals("tel:+18005550100", dial.getDataString());

        button(contact, "Email").performClick();
        // Email starts a chooser, and the chooser's EXTRA_INTENT holds the SENDTO intent with the
        // address.
        Intent email = HomeTest.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("support@syravan.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The count is read before the tap, so only the change made by this click is checked.
        int opened = Intercom.client().getMessengerDisplayCount();
        button(contact, "Chat").performClick();
        assertEquals(opened + 1, Intercom.client().getMessengerDisplayCount());

        // An FAQ answer stays hidden until its question is tapped.
        assertFalse(AppRule.texts(root).contains("Results are usually ready within two weeks of your last video."));
        button(contact, "How long do results take?").performClick();
        assertTrue(AppRule.texts(root).contains("Results are usually ready within two weeks of your last video."));
    }

    @Test
    public void contactUsFromLoginLoadsWithoutTheChatAndAFailedLoadOpensTheComposer() {
        // app.launch() and next() give the login screen, with no session yet.
        app.launch();
        Activity login = app.next();
        AppRule.view(login, R.id.btn_contact_us).performClick();
        Activity contact = app.next();
        View root = contact.getWindow().getDecorView();
        app.waitUntil(() -> AppRule.texts(root).contains("Call"));
        // Opened from login, the page offers no Chat, and its content request carries no
        // Authorization header.
        assertFalse(AppRule.texts(root).contains("Chat"));
        assertNull(last("api/v3/contents/contact-us").header("Authorization"));

        // A session the server ended: the page cannot load, so the chat composer opens instead.
        AppRule.submitLogin(login, "parent@example.com", "password1");
        Activity home = app.next();
        // The token is revoked after sign-in, so the contact page's load with that token fails.
        app.server.state().revokeToken(SyravanData.getInstance().getAuthToken());
        int opened = Intercom.client().getMessengerDisplayCount();
        HomeTest.tapCard(home, "We're here to help");
        app.next();
        app.waitUntil(() -> Intercom.client().getMessengerDisplayCount() == opened + 1);
        // The composer opens with an empty message.
        assertEquals("", Intercom.client().getLastComposerMessage());
    }

    @Test
    public void linksOpenTheScreenOfTheirPathWithTheirParameters() {
        app.signIn("parent@example.com", "password1");
        // Each row holds a path with its query, the expected screen class, an extra key, and the
        // value that extra must hold. The webview row expects the whole link under webview_link.
        // An unknown path falls back to the home screen and still passes its parameter.
        String[][] links = {
                {"/user/family_profile?title=Add%20Child&profile_first_name=required",
                        FamilyProfileActivity.class.getName(), "title", "Add Child"},
                {"/user/contact_us?initial_message=Hello", ContactUsActivity.class.getName(),
                        "initial_message", "Hello"},
                {"/timeline?milestone_slug=first-words&content_slug=intro",
                        TimelineActivity.class.getName(), "milestone_slug", "first-words"},
                {"/dynamic_content?dynamic_content=" + Uri.encode("{\"title\":\"Hi\"}"),
                        DynamicContentActivity.class.getName(), "dynamic_content", "{\"title\":\"Hi\"}"},
                {"/user/verify_id?step=1", VerifyIDActivity.class.getName(), "step", "1"},
                {"/study/qualified?step=2", QualifiedForStudyActivity.class.getName(), "step", "2"},
                {"/study/not_qualified?step=3", NotQualifiedForStudyActivity.class.getName(), "step", "3"},
                {"/advice/ask?step=4", AskSyravanActivity.class.getName(), "step", "4"},
                {"/webview?webview_url=x", WebViewActivity.class.getName(), "webview_link",
                        "app://syravan/webview?webview_url=x"},
                {"/no/such/screen?step=5", RecommendationsActivity.class.getName(), "step", "5"},
        };
        for (String[] link : links) {
            // Each link goes through the splash, and HomeTest.started() then reads the intent the
            // splash starts.
            app.start(linkIntent("app://syravan" + link[0]));
            Intent opened = HomeTest.started();
            // The path is the failure message, so a failing row names itself.
            assertEquals(link[0], link[1], opened.getComponent().getClassName());
            assertEquals(link[0], link[3], opened.getStringExtra(link[2]));
            // Each routed intent is marked as coming from a deep link.
            assertTrue(link[0], opened.getBooleanExtra("is_deep_link_flag", false));
        }

        // An is_server_redirect_flag on the incoming intent is passed on to the screen that is
        // started.
        app.start(linkIntent("app://syravan/timeline?milestone_slug=m")
                .putExtra("is_server_redirect_flag", true));
        Intent opened = HomeTest.started();
        assertTrue(opened.getBooleanExtra("is_server_redirect_flag", false));

        int messengers = Intercom.client().getMessengerDisplayCount();
        // intercom=true opens the messenger once, then routes to the home screen.
        app.start(linkIntent("app://syravan/home?intercom=true"));
        assertEquals(messengers + 1, Intercom.client().getMessengerDisplayCount());
        assertEquals(RecommendationsActivity.class.getName(),
                HomeTest.started().getComponent().getClassName());
    }

    // ---- helpers

    private User parent() {
        // The fake server's record for the test account; tests change it before sign-in and read
        // it after actions.
        return app.server.state().userByEmail("parent@example.com");
    }

    /**
     * label and title both take the title, so the card can be found by it; body is built from it.
     */
    private static JsonObject card(String kind, String title, String url) {
        JsonObject card = new JsonObject();
        card.addProperty("kind", kind);
        card.addProperty("label", title);
        card.addProperty("title", title);
        card.addProperty("body", "About " + title);
        card.addProperty("url", url);
        return card;
    }

    /**
     * setClass sends the VIEW intent straight to the splash, so no intent-filter resolution is
     * involved.
     */
    private static Intent linkIntent(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), SyravanSplashActivity.class);
    }

    /** Opens the link as another app would and shows the screen the splash sends it to. */
    private Activity openLink(String link) {
        app.start(linkIntent(link));
        return app.next();
    }

    /** Waits for the app to hand a document to a viewer. */
    private Intent viewer() {
        // A one-element array lets the lambda keep the intent it takes off the queue.
        Intent[] started = new Intent[1];
        app.waitUntil(() -> (started[0] = HomeTest.started()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        return started[0];
    }

    /** The file the viewer gets, from the cache folder the provider's "cache" root names. */
    private static String read(Uri uri) throws Exception {
        // Only URIs under the provider's cache root are accepted, and the file is looked up by the
        // URI's last segment directly in the cache folder.
        assertEquals("cache", uri.getPathSegments().get(0));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                uri.getLastPathSegment());
        // ISO-8859-1 maps every byte to one char, so binary PDF bytes decode without error and
        // ASCII text inside them stays searchable.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    private Request last(String path) {
        // The loop keeps overwriting, so it returns the last matching request in recorded order.
        Request found = null;
        for (Request request : app.server.requests()) {
            if (request.path().equals(path)) {
                found = request;
            }
        }
        // Fails with the path as the message when no request to it was recorded.
        assertNotNull(path, found);
        return found;
    }

    /** The view showing exactly the text. */
    private static View button(Activity activity, String text) {
        // Searches the activity's whole decor view.
        View found = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    private static View find(View view, String text) {
        // Depth-first: any TextView whose text equals the string matches, so the first one in
        // child order wins, even if it is not a button.
        if (view instanceof android.widget.TextView
                && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
