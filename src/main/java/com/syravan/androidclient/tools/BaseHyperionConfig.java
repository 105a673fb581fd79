/*
 * Adds debug-menu items to Hyperion's simple-item plugin and handles the update-check result those
 * items start. A click on the update item builds an app update manager with this object as its
 * listener, so the result comes back through onAppUpdate, which shows a dialog on whichever
 * activity is current at that moment. Subclasses must set mContext and call the protected init
 * methods from init. Each init method registers one item.
 */
package com.syravan.androidclient.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.syravan.androidclient.SyravanApplication;
import com.syravan.androidclient.R;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.appupdater.SyravanAppUpdateInfo;
import com.syravan.androidclient.core.appupdater.SyravanAppUpdateManager;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.logger.Clog;
import com.github.takahirom.hyperion.plugin.simpleitem.SimpleItem;
import com.github.takahirom.hyperion.plugin.simpleitem.SimpleItemHyperionPlugin;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;

/**
 * Base class for the HyperionConfig, which configures the Hyperion debug menu.
 */
abstract public class BaseHyperionConfig implements SyravanAppUpdateManager.OnAppUpdateListener {

    /**
     * Set by the subclass constructor. Within this class it is read only by the Mixpanel item's
     * toast.
     */
    protected Context mContext;

    abstract public void init();

    /**
     * Each click makes a new update manager and calls check on it, passing this as the listener,
     * so every check reports back through onAppUpdate.
     */
    protected void initForceUpdateMenu() {
        // add options to update
        SimpleItemHyperionPlugin.addItem((new SimpleItem.Builder())
                .title("Update Check")
                .text("Force the app to check for a new update.")
                .clickListener(debugView -> SyravanAppUpdateManager
                        .newInstance(SyravanApplication.getCurrentActivity(), this)
                        .check()
                ).build());
    }

    @Override
    public void onAppUpdate(boolean updateStatus, SyravanAppUpdateInfo result) {
        // The dialog cannot be cancelled, so the user has to press one of its two buttons to close
        // it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(SyravanApplication.getCurrentActivity(),
                R.style.SyravanDialogTheme).setCancelable(false);
        if (updateStatus) { // is an update available?
            // show a standard dialog to update
            dialog.setTitle(R.string.app_update_title)
                    .setMessage(R.string.app_update_message)
                    // In App Update
                    .setPositiveButton(R.string.app_update_positive, (d, w) -> {
                        // When the result carries Google Play update info, the immediate in-app
                        // flow is tried. Otherwise the user is sent to the store URL instead.
                        if (result.getGoogleAppUpdateInfo() != null) {
                            try {
                                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(SyravanApplication.getCurrentActivity());
                                // The flow is started on the current activity with request code 1.
                                // The returned flag and any exception are only logged, so a failed
                                // start leaves the user on the current screen without a crash.
                                boolean updateStatusSuccess = appUpdateManager.startUpdateFlowForResult(
                                        result.getGoogleAppUpdateInfo(),
                                        AppUpdateType.IMMEDIATE,
                                        SyravanApplication.getCurrentActivity(),
                                        1);
                                if (updateStatusSuccess) {
                                    Clog.d("SyravanAppUpdateManager", "Immediate update flow started");
                                } else {
                                    Clog.d("SyravanAppUpdateManager", "Update flow unable to start");
                                }
                            } catch (Exception e) {
                                Clog.logException(e);
                            }
                        } else { // redirect to play store
                            SyravanAppUpdateManager.redirectToStore(SyravanApplication.getCurrentActivity(), result.getStoreUrl());
                        }
                    })
                    .setNegativeButton(R.string.no_thanks, (d, w) -> {
                        d.dismiss();
                    });
        } else {
            // show a dialog noting what happened
            dialog.setTitle("Update check completed!")
                    .setMessage("You are running the latest version.")
                    .setPositiveButton(R.string.ok, (d, w) -> {
                        d.dismiss();
                    })
                    .setNegativeButton(R.string.retry, (d, w) -> {
                        // Retry runs a new check with this object as the listener, so its result
                        // opens another dialog through this same method.
                        SyravanAppUpdateManager.newInstance(SyravanApplication.getCurrentActivity(), this).check();
                    });
        }
        AlertDialog alert = dialog.create();
        alert.show();
    }

    protected void initTestMixpanelMenu() {
        SimpleItemHyperionPlugin.addItem((new SimpleItem.Builder())
                .title("Mixpanel Test")
                .text("Send pings to Mixpanel for testing")
                .clickListener(debugView -> {
                    // add listener to trigger ping to mixpanel
                    SyravanAnalytics.trackMixpanelTestPing(SyravanData.getInstance().getMixpanel());
                    // The toast uses mContext, which the subclass sets in its constructor.
                    Toast.makeText(this.mContext, "Pinged Mixpanel", Toast.LENGTH_SHORT).show();
                }).build());
    }

    protected void initTestSentryMenu() {
        // add options to verify Sentry
        SimpleItemHyperionPlugin.addItem((new SimpleItem.Builder())
                .title("Sentry Test")
                .text("Crashes app to verify Sentry works")
                .clickListener(debugView -> {
                    // add listener to trigger crash in sentry
                    int[] crashMe = new int[2];
                    // Reading index 10 of a two-element array throws
                    // ArrayIndexOutOfBoundsException when the item is clicked. The crash is the
                    // purpose of this item, and the log line below never runs.
                    final int badValue = crashMe[10];
                    Clog.d("Out of bounds value: " + badValue);
                }).build());
    }
}
