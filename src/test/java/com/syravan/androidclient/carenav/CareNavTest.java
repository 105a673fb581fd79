/*
 * Drives the care navigator end to end under Robolectric: each test signs in through the AppRule
 * fixture, opens the navigator from its home card, taps tiles to reach its sub-screens, and checks
 * toolbar titles, WebView HTML, dialogs, and the requests and records held by the rule's fake
 * server. The private helpers share one way of reaching a row. They find the screen's first
 * RecyclerView, wait until it has children, scroll from the top until the row with the text is
 * attached, then click it; app.next() then yields the screen that opened. Checks that depend on
 * asynchronous loads go through app.waitUntil conditions, and HTML is read from the WebView
 * shadows.
 */
package com.syravan.androidclient.carenav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.CareNavigationMainActivity;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.DevelopmentalDelaysActivity;
import com.syravan.androidclient.carenavigation.developmentaldelays.main.DevelopmentalDelaysMainActivity;
import com.syravan.androidclient.carenavigation.healthcareproviders.HealthcareProvidersActivity;
import com.syravan.androidclient.carenavigation.livecarecall.LiveCareActivity;
import com.syravan.androidclient.carenavigation.seekinghelp.SeekingHelpActivity;
import com.syravan.androidclient.carenavigation.typesofservices.TypesOfServicesActivity;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResourceStatus;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.legaldocs.PdfActivity;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.Request;

@RunWith(RobolectricTestRunner.class)
public class CareNavTest {

    @Rule
    public AppRule app = new AppRule();


    @Test
    public void careNavigatorShowsIntroAndTilesAndEachTileOpensItsScreen() {
        // openCareNavigator returns only after the tile list has more than one child, so the tiles
        // checked below are already bound.
        Activity careNav = openCareNavigator();

        assertEquals("Care Navigator", title(careNav));
        RecyclerView tiles = AppRule.view(careNav, R.id.care_nav_main_list);
        assertTrue(html(tiles.getChildAt(0)).contains("Finding care for Sam"));
        // Seven adapter items in all: child 0 carries the intro HTML checked above, and the loop
        // below taps six tiles by title.
        assertEquals(7, tiles.getAdapter().getItemCount());

        String[] titles = {"Developmental delays", "Seeking help", "Healthcare providers",
                "Types of services", "Sam's assessment (PDF)", "Talk to a care consultant"};
        // Paired with titles by index, so both arrays must keep the same length and order; a new
        // tile needs an entry in each.
        Class<?>[] screens = {DevelopmentalDelaysMainActivity.class, SeekingHelpActivity.class,
                HealthcareProvidersActivity.class, TypesOfServicesActivity.class,
                PdfActivity.class, LiveCareActivity.class};
        for (int i = 0; i < titles.length; i++) {
            tap(tiles, titles[i]);
            // getNextStartedActivity takes the oldest pending started intent off the shadow's
            // queue, so each pass reads the intent produced by its own tap.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void developmentalDelaysListOpensOneTabPerSection() {
        Activity delays = openTile(openCareNavigator(), "Developmental delays");
        assertEquals(DevelopmentalDelaysMainActivity.class, delays.getClass());
        // The toolbar title arrives after the screen loads, so it is polled; title() turns an
        // unset title into an empty string, so this comparison never throws while waiting.
        app.waitUntil(() -> "Developmental Delays".equals(title(delays)));
        RecyclerView rows = AppRule.view(delays, R.id.delay_list);
        assertTrue(html(rows.getChildAt(0)).contains("where Sam may need support"));

        Activity delay = openTile(delays, "Speech and language");
        assertEquals(DevelopmentalDelaysActivity.class, delay.getClass());
        app.waitUntil(() -> "Speech and language".equals(title(delay)));
        // Checks the first two tab titles in order, and checks that the first page's HTML contains
        // the phrase.
        assertPage(delay, Arrays.asList("Signs", "What helps"), "Few words by age two");
    }

    @Test
    public void seekingHelpProvidersAndServicesEachShowTheirPage() {
        Activity careNav = openCareNavigator();
        // Each row holds the tile to tap, the expected toolbar title, the first tab's title, and a
        // phrase from the first tab's HTML.
        String[][] pages = {
            {"Seeking help", "Seeking Help", "First steps", "share the assessment"},
            {"Healthcare providers", "Healthcare Providers", "Pediatricians", "first person to talk to"},
            {"Types of services", "Types of Services", "Therapies", "occupational"},
        };
        for (String[] page : pages) {
            // Every screen is opened from the same navigator activity; tap resets the list to the
            // top first, so scrolling from an earlier pass cannot hide a tile.
            Activity screen = openTile(careNav, page[0]);
            app.waitUntil(() -> page[1].equals(title(screen)));
            assertPage(screen, Arrays.asList(page[2]), page[3]);
        }
    }

    @Test
    public void liveCareFormComesPrefilledRefusesAnEmptyFieldAndStoresTheRequest() {
        Activity liveCare = openTile(openCareNavigator(), "Talk to a care consultant");
        // A dialog shows before the form, and its positive button must be pressed before the
        // fields are checked.
        AlertDialog pre = (AlertDialog) app.dialog();
        assertEquals("Talk to a care consultant", shadowOf(pre).getTitle().toString());
        pre.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Care Consultant", title(liveCare));
        EditText phone = AppRule.view(liveCare, R.id.live_care_phone);
        EditText zip = AppRule.view(liveCare, R.id.live_care_zip_code);
        assertEquals("Pat", text(liveCare, R.id.live_care_first_name));
        assertEquals("Sam", text(liveCare, R.id.live_care_child_name));
        assertEquals("", phone.getText().toString());

        // Submitting with the phone empty must set an error on that field and send nothing;
        // AppRule.idle() lets the click's work run before the checks.
        AppRule.view(liveCare, R.id.live_care_submit).performClick();
        AppRule.idle();
        assertNotNull(phone.getError());
        assertFalse(requested("POST", "api/v2/carenav/live-care"));

        phone.setText("555-0100");
        zip.setText("94105");
        AppRule.view(liveCare, R.id.live_care_submit).performClick();
        // dialogTitle returns null until a dialog is showing, so this waits for the confirmation
        // dialog's title.
        app.waitUntil(() -> "Request sent".equals(dialogTitle()));
        // Index 0 is read, which holds only if this is the first live care record in the fake
        // server's state; the refused submit above added none.
        JsonObject stored = app.server.state().records("live_care_requests").get(0);
        assertEquals("555-0100", stored.get("phone").getAsString());
        assertEquals("Sam", stored.get("child_name").getAsString());
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.idle();
        // Confirming the sent dialog finishes the form screen.
        assertTrue(liveCare.isFinishing());
    }

    @Test
    public void assessmentPdfTileDownloadsThePdfAndHandsItToAViewer() {
        Activity pdf = openTile(openCareNavigator(), "Sam's assessment (PDF)");
        assertEquals(PdfActivity.class, pdf.getClass());

        // A one-element array lets the lambda store the intent it finds, since a lambda can
        // capture only effectively final locals.
        Intent[] viewer = new Intent[1];
        // The assignment inside the condition keeps the intent found, because a second
        // getNextStartedActivity call would take the next one off the queue.
        app.waitUntil(() -> (viewer[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
        assertTrue(requested("GET", "api/v2/carenav/assessment/501"));
        // Asked for as a PDF, not as the JSON that the shared client's earlier calls ask for.
        assertTrue(app.server.requests().stream().anyMatch(request ->
                request.path().equals("api/v2/carenav/assessment/501")
                        && "application/pdf".equals(request.header("Accept"))));
    }

    @Test
    public void failedLoadAsksToSignInAgain() {
        Activity home = app.signIn("parent@example.com", "password1");
        // The token is revoked right after sign-in, so the navigator's calls made with it fail.
        app.server.state().revokeToken(SyravanData.getInstance().getAuthToken());
        openHomeCard(home, "Find care near you");
        Activity careNav = app.next();

        // The drawer's own loads fail too; their dialogs may come after this one.
        String signInAgain = careNav.getString(R.string.unauthorized_error);
        // Scans every shown dialog rather than only the latest, and matches the message against
        // the app's own string resource.
        app.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog ->
                dialog instanceof AlertDialog
                        && signInAgain.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))));
        // After the failed tile load the list holds no rows.
        assertEquals(0, ((RecyclerView) AppRule.view(careNav, R.id.care_nav_main_list)).getChildCount());
        // The drawer's locations end in the error, which hides their progress, not in loading.
        NavigationDrawerViewModel drawer = ViewModelProviders.of((FragmentActivity) careNav)
                .get(NavigationDrawerViewModel.class);
        app.waitUntil(() -> drawer.getLocationsListLiveData().getValue().status
                == SyravanResourceStatus.ERROR);
    }

    /** Signs in and opens the care navigator from its home card, once its tiles show. */
    private Activity openCareNavigator() {
        Activity home = app.signIn("parent@example.com", "password1");
        openHomeCard(home, "Find care near you");
        Activity careNav = app.next();
        assertEquals(CareNavigationMainActivity.class, careNav.getClass());
        RecyclerView tiles = AppRule.view(careNav, R.id.care_nav_main_list);
        // More than one child means at least one tile beyond the intro row is bound.
        app.waitUntil(() -> tiles.getChildCount() > 1);
        return careNav;
    }

    private void openHomeCard(Activity home, String title) {
        tap(AppRule.view(home, R.id.recommendation_list), title);
    }

    /** Taps the row with the text and shows the screen it opens. */
    private Activity openTile(Activity screen, String text) {
        // findList takes the first RecyclerView depth-first under the content view; if there is
        // none it returns null and tap fails.
        tap(findList(screen.findViewById(android.R.id.content)), text);
        return app.next();
    }

    /** Scrolls the list to the row with the text, once the list is filled, and taps it. */
    private void tap(RecyclerView list, String text) {
        // Waits for the first bound row, so a list still loading is not mistaken for one with
        // nothing to scroll.
        app.waitUntil(() -> list.getChildCount() > 0);
        // Each search starts at the top, because the same list may have been scrolled by an
        // earlier tap.
        list.scrollToPosition(0);
        // The condition stops once the row is attached or the list cannot scroll further.
        // scrollDown scrolls and returns false, so the condition fails and is checked again on the
        // next poll. If the bottom is reached without the row, row returns null and the click
        // below throws.
        app.waitUntil(() -> row(list, text) != null || !list.canScrollVertically(1)
                || scrollDown(list));
        row(list, text).performClick();
    }

    private static boolean scrollDown(RecyclerView list) {
        // Half a list per poll, so consecutive views overlap: an 800 px list moves 400 px, and
        // each row is attached at some check.
        list.scrollBy(0, list.getHeight() / 2);
        return false;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Only attached children are searched, which is why tap scrolls; a row matches when
     * AppRule.texts of it contains the text.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRule.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The tabs' titles and the first tab's HTML. */
    private void assertPage(Activity screen, List<String> firstTabs, String html) {
        TabLayout tabs = AppRule.view(screen, R.id.tabs);
        // Only the first firstTabs.size() tabs are compared; any later tabs go unchecked.
        for (int i = 0; i < firstTabs.size(); i++) {
            assertEquals(firstTabs.get(i), tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = AppRule.view(screen, R.id.viewpager);
        // The pager adds its page views after loading; child 0 is then read as a WebView.
        app.waitUntil(() -> pager.getChildCount() > 0);
        assertTrue(html(pager.getChildAt(0)).contains(html));
    }

    private static String html(View webView) {
        // Reads the data last passed to loadDataWithBaseURL, so the view must be a WebView filled
        // that way.
        return shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
    }

    private static String title(Activity screen) {
        CharSequence title = ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle();
        return title == null ? "" : title.toString();
    }

    private static String text(Activity screen, int id) {
        return ((EditText) AppRule.view(screen, id)).getText().toString();
    }

    private static String dialogTitle() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest is no longer showing, which keeps a
        // waitUntil condition polling; the latest dialog is cast to AlertDialog.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    /**
     * True when any request recorded by the fake server has exactly this method and path.
     */
    private boolean requested(String method, String path) {
        for (Request request : app.server.requests()) {
            if (request.method().equals(method) && request.path().equals(path)) {
                return true;
            }
        }
        return false;
    }
}
