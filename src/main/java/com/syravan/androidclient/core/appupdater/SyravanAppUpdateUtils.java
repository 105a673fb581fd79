package com.syravan.androidclient.core.appupdater;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syravan.androidclient.logger.Clog;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public final class SyravanAppUpdateUtils {

    private SyravanAppUpdateUtils() {
    }

    /**
     * Use this method for decision for using GOOGLE PLAY library. It is just a one time check.
     *
     * @param context {@link Context}
     *
     * @return true if Google Play is installed on device.
     */
    public static boolean isGooglePlayInstalled(Context context) {
        final PackageManager pm = context.getPackageManager();
        try {
            // Throws NameNotFoundException when the Play Store package is absent; the catch turns
            // that into false.
            final PackageInfo gPackageInfo = pm.getPackageInfo("com.android.vending", 0);
            return gPackageInfo != null;
        } catch (Exception e) {
            Clog.e(true, "Google Play Store not installed on the device.");
        }
        return false;
    }

}
