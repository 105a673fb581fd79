/*
 * Chooses the first screen the user sees and routes app links to screens. onCreate injects the
 * view model and starts an update check, and routing waits for onAppUpdate. That routes at once
 * when no update is offered, and otherwise shows a dialog whose decline button routes. onNewIntent
 * routes a later link straight away, without a new check. route decides among sign-in, the link,
 * the signed-in user's stored redirect and home. openLink turns a link into an Intent through the
 * ROUTES table and copies the query parameters as string extras. Every branch that starts a screen
 * then finishes this one.
 */
package com.syravan.androidclient.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.createaccount.CreateAccountActivity;
import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.contactus.ContactUsActivity;
import com.syravan.androidclient.core.appupdater.SyravanAppUpdateInfo;
import com.syravan.androidclient.core.appupdater.SyravanAppUpdateManager;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;
import com.syravan.androidclient.expertadvice.askcognoa.AskSyravanActivity;
import com.syravan.androidclient.familyprofile.ChildSelectionActivity;
import com.syravan.androidclient.familyprofile.FamilyProfileActivity;
import com.syravan.androidclient.familyprofile.NoEligibleChildrenActivity;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.questionnaire.QuestionnaireActivity;
import com.syravan.androidclient.questionnaireutils.assessmentresults.AssessmentResultsActivity;
import com.syravan.androidclient.questionnaireutils.qualification.NotQualifiedForStudyActivity;
import com.syravan.androidclient.questionnaireutils.qualification.QualifiedForStudyActivity;
import com.syravan.androidclient.recommendations.RecommendationsActivity;
import com.syravan.androidclient.timeline.TimelineActivity;
import com.syravan.androidclient.uibb.DynamicContentActivity;
import com.syravan.androidclient.verifyid.VerifyIDActivity;
import com.syravan.androidclient.videoassessment.intro.VideoIntroActivity;
import com.syravan.androidclient.videoassessment.main.VideoScenariosActivity;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.intercom.android.sdk.Intercom;

/**
 * The launcher and the router of app links (app://syravan/&lt;path&gt;?&lt;params&gt;) from the
 * server, notifications and other apps. It first asks whether the app must be updated, then sends
 * the user on: to sign in when nobody is signed in, else to the screen the link's path names (its
 * query parameters become the screen's extras), else where the server redirects the user, else
 * home.
 */
public class SyravanSplashActivity extends BaseActivity<SyravanSplashViewModel>
        implements SyravanAppUpdateManager.OnAppUpdateListener {

    /**
     * Copied to the opened screen only when the incoming intent set it; this class only forwards
     * the flag and never sets it from a link.
     */
    private static final String EXTRA_SERVER_REDIRECT = "is_server_redirect_flag";
    /**
     * Set on every screen that openLink starts, so the target can tell it was opened from a link.
     */
    private static final String EXTRA_DEEP_LINK = "is_deep_link_flag";
    private static final String PATH_CREATE_ACCOUNT = "/user/create_account";
    private static final String PATH_WEBVIEW = "/webview";

    /** The screen each link path opens. */
    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    static {
        // Lookup is by exact path: "/home/" or "/HOME" finds no entry, and openLink falls back to
        // RecommendationsActivity. A path added here opens its screen from any link with no
        // further code.
        ROUTES.put("/home", RecommendationsActivity.class);
        ROUTES.put("/user/family_profile", FamilyProfileActivity.class);
        ROUTES.put("/user/child_selection", ChildSelectionActivity.class);
        ROUTES.put("/user/child_not_eligible", NoEligibleChildrenActivity.class);
        ROUTES.put("/user/contact_us", ContactUsActivity.class);
        ROUTES.put("/user/verify_id", VerifyIDActivity.class);
        ROUTES.put("/questionnaire", QuestionnaireActivity.class);
        ROUTES.put("/assessment", AssessmentResultsActivity.class);
        ROUTES.put("/study/qualified", QualifiedForStudyActivity.class);
        ROUTES.put("/study/not_qualified", NotQualifiedForStudyActivity.class);
        ROUTES.put("/video/intro", VideoIntroActivity.class);
        ROUTES.put("/video/scenarios", VideoScenariosActivity.class);
        ROUTES.put("/timeline", TimelineActivity.class);
        ROUTES.put("/dynamic_content", DynamicContentActivity.class);
        ROUTES.put("/advice/ask", AskSyravanActivity.class);
        // These two paths also get special handling: the web view path receives the full link as
        // "webview_link", and the create-account path is the one link that opens without a
        // session.
        ROUTES.put(PATH_WEBVIEW, WebViewActivity.class);
        ROUTES.put(PATH_CREATE_ACCOUNT, CreateAccountActivity.class);
    }

    @Inject
    protected SyravanViewModelFactory mSyravanViewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to come first because it fills mSyravanViewModelFactory, which the next
        // line uses.
        buildSyravanActivityComponent().inject(this);
        // The provider returns this activity's existing view model across configuration changes
        // and asks the factory only on first creation.
        mViewModel = ViewModelProviders.of(this, mSyravanViewModelFactory).get(SyravanSplashViewModel.class);
        setupLiveDataObservers();
        super.onCreate(savedInstanceState);

        // The manager gets this activity both as its context and as the OnAppUpdateListener that
        // receives the answer.
        SyravanAppUpdateManager.newInstance(this, this).check();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent calls, such as the dialog's decline
        // button, see this link rather than the launch intent.
        setIntent(intent);
        route(intent);
    }

    @Override
    public void onAppUpdate(boolean isAppUpdateAvailable, SyravanAppUpdateInfo syravanAppUpdateInfo) {
        // No update is offered, so the intent this activity currently holds is routed.
        if (!isAppUpdateAvailable) {
            route(getIntent());
            return;
        }

        // setCancelable(false) blocks back presses and outside taps, so the dialog closes only
        // through one of its two buttons; accepting starts an update and does not route from here.
        mAlertDialog = new AlertDialog.Builder(this, R.style.SyravanDialogTheme)
                .setCancelable(false)
                .setTitle(R.string.app_update_title)
                .setMessage(R.string.app_update_message)
                .setPositiveButton(R.string.app_update_positive, (dialog, which) -> {
                    // With update info from the store, an immediate in-app update starts and
                    // reports to this activity under INLINE_UPDATE_REQUEST_CODE; without it, the
                    // user is sent to the store URL.
                    if (syravanAppUpdateInfo.getGoogleAppUpdateInfo() != null) {
                        AppUpdateManagerFactory.create(this).startUpdateFlowForResult(
                                syravanAppUpdateInfo.getGoogleAppUpdateInfo(),
                                AppUpdateType.IMMEDIATE,
                                this,
                                SyravanAppUpdateManager.INLINE_UPDATE_REQUEST_CODE);
                    } else {
                        SyravanAppUpdateManager.redirectToStore(this, syravanAppUpdateInfo.getStoreUrl());
                    }
                })
                .setNegativeButton(R.string.no_thanks, (dialog, which) -> route(getIntent()))
                .show();
    }

    private void route(Intent intent) {
        Uri link = intent.getData();
        // Signed in means a non-empty auth token; both null and "" count as signed out.
        boolean signedIn = !TextUtils.isEmpty(mSyravanManager.getAuthToken());
        Clog.d("Routing " + (link == null ? null : link.getPath())
                + (signedIn ? " (signed in)" : ""));

        if (!signedIn) {
            // When signed out, only a create-account link opens its screen directly; any other
            // link, or no link, leads to LoginActivity.
            if (link != null && PATH_CREATE_ACCOUNT.equals(link.getPath())) {
                openLink(link, intent);
                return;
            }
            Intent loginIntent = new Intent(this, LoginActivity.class);
            // The login screen receives the whole link as text under "redirect_link" with the
            // action "redirect_login"; without a link it starts plainly.
            if (link != null) {
                loginIntent.setAction("redirect_login");
                loginIntent.putExtra("redirect_link", link.toString());
            }
            startActivity(loginIntent);
            // Finishing after each start keeps the splash screen off the back stack.
            finish();
            return;
        }

        if (link == null && mSyravanManager.getUser() != null
                && !TextUtils.isEmpty(mSyravanManager.getUser().getRedirect())) {
            link = Uri.parse(mSyravanManager.getUser().getRedirect());
        }

        // With no link and no redirect, home opens without the deep-link extras.
        if (link == null) {
            startActivity(new Intent(this, RecommendationsActivity.class));
            finish();
            return;
        }

        // Only the exact value "true" opens the Intercom messenger, and openLink still copies the
        // parameter as an extra.
        if ("true".equals(link.getQueryParameter("intercom"))) {
            Intercom.client().displayMessenger();
        }
        openLink(link, intent);
    }

    /**
     * Opens the screen of the link's path, home for a path the app does not know.
     */
    private void openLink(Uri link, Intent incoming) {
        // The lookup uses the path only; the host and the query play no part.
        Class<? extends Activity> screen = ROUTES.get(link.getPath());
        if (screen == null) {
            Clog.w("No screen for link " + link.getPath() + ", going home");
            screen = RecommendationsActivity.class;
        }

        Intent intent = new Intent(this, screen);
        for (String name : link.getQueryParameterNames()) {
            intent.putExtra(name, link.getQueryParameter(name));
        }
        // Forwarded only when the incoming intent set it to true; a link taken from the user's
        // stored redirect does not add it.
        if (incoming.getBooleanExtra(EXTRA_SERVER_REDIRECT, false)) {
            intent.putExtra(EXTRA_SERVER_REDIRECT, true);
        }
        // Written after the query parameters, so a link parameter with the same name is replaced
        // by true.
        intent.putExtra(EXTRA_DEEP_LINK, true);
        if (PATH_WEBVIEW.equals(link.getPath())) {
            // The web view screen gets the whole link, query included, which also replaces any
            // query parameter named "webview_link".
            intent.putExtra("webview_link", link.toString());
        }
        startActivity(intent);
        finish();
    }
}
