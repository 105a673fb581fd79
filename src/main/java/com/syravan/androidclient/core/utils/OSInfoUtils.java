package com.syravan.androidclient.core.utils;

import android.os.Build;

/**
 * Utility class for generic Android OS version functions
 */
public final class OSInfoUtils {

    // "private" constructor to prevent instantiation
    private OSInfoUtils() {
    }

    public static String getAndroidOSVersionForNetworkRequest() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Compare against a Build.VERSION_CODES constant; true on that release and later.
     */
    public static boolean isAtLeastAndroidOSVersion(int OSVersion) {
        return (Build.VERSION.SDK_INT >= OSVersion);
    }
}
