/*
 * Checks the launch-time update prompt from its two sources: a version code published through
 * Remote Config, and Play's update offer, which counts only when Play installed the app. Static
 * test hooks on Remote Config and on the Play update factory set what each source reports. The
 * After method clears both hooks.
 */
package com.syravan.androidclient.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.core.appupdater.SyravanAppUpdateManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Package name of the Play Store app, used both to fake its installation and to name it as
     * this app's installer.
     */
    private static final String PLAY_STORE = "com.android.vending";

    @Rule
    public AppRule app = new AppRule();

    /**
     * Both hooks are static and outlive the test, so they are reset after each test to keep later
     * launches from seeing an update.
     */
    @After
    public void takeBackUpdates() {
        FirebaseRemoteConfig.setValueForTest(
                SyravanAppUpdateManager.KEY_APP_INTERNAL_UPDATE_CURRENT_VERSION_CODE, 0);
        AppUpdateManagerFactory.setAvailableUpdateForTest(0, false);
    }

    @Test
    public void publishedUpdateAsksToUpdateAndOpensTheStore() {
        // The installed version code is 1.
        FirebaseRemoteConfig.setValueForTest(
                SyravanAppUpdateManager.KEY_APP_INTERNAL_UPDATE_CURRENT_VERSION_CODE, 2);

        app.launch();
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_update_title),
                shadowOf(dialog).getTitle().toString());
        // Accepting the prompt opens this package's store page through a market: link.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The store intent may be started after the click returns, so the started-activity queue
        // is polled.
        Intent[] started = new Intent[1];
        app.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        Intent store = started[0];
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.syravan.androidclient", store.getDataString());
    }

    @Test
    public void failedPlayCheckFallsBackToRemoteConfigAndTheAppGoesOn() {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo play = new PackageInfo();
        play.packageName = PLAY_STORE;
        shadowOf(application.getPackageManager()).installPackage(play);
        // Play is made to offer version code 2.
        AppUpdateManagerFactory.setAvailableUpdateForTest(2, true);

        // Play is there and offers an update, but this app did not come from Play: the check
        // fails, Remote Config publishes nothing, so no update is asked for.
        app.launch();
        // The launch goes straight on to the login screen and no dialog has been shown.
        assertEquals(LoginActivity.class, app.next().getClass());
        assertNull(ShadowDialog.getLatestDialog());

        // Installed from Play, the same offer asks for the update.
        application.getPackageManager()
                .setInstallerPackageName(application.getPackageName(), PLAY_STORE);
        app.launch();
        assertEquals(application.getString(R.string.app_update_title),
                shadowOf((AlertDialog) app.dialog()).getTitle().toString());
    }
}
