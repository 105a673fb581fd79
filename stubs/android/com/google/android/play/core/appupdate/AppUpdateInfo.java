// Stand-in for the unserved Play Core 1.x library (com.google.android.play:core): only the members this app calls.
package com.google.android.play.core.appupdate;

import androidx.annotation.NonNull;

import com.google.android.play.core.install.model.AppUpdateType;

/** What Play said about an update of one app. */
public class AppUpdateInfo {

    private final String mPackageName;
    private final int mAvailableVersionCode;
    private final int mUpdateAvailability;
    private final int mInstallStatus;
    private final boolean mImmediateAllowed;
    private final boolean mFlexibleAllowed;

    AppUpdateInfo(String packageName, int availableVersionCode, int updateAvailability,
            int installStatus, boolean immediateAllowed, boolean flexibleAllowed) {
        mPackageName = packageName;
        mAvailableVersionCode = availableVersionCode;
        mUpdateAvailability = updateAvailability;
        mInstallStatus = installStatus;
        mImmediateAllowed = immediateAllowed;
        mFlexibleAllowed = flexibleAllowed;
    }

    @NonNull
    public String packageName() {
        return mPackageName;
    }

    /** The version code of the offered update; 0 when none is offered. */
    public int availableVersionCode() {
        return mAvailableVersionCode;
    }

    /** One of the UpdateAvailability values. */
    public int updateAvailability() {
        return mUpdateAvailability;
    }

    /** One of the InstallStatus values. */
    public int installStatus() {
        return mInstallStatus;
    }

    /** Whether an update of the given AppUpdateType may be started now. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        switch (appUpdateType) {
            case AppUpdateType.IMMEDIATE:
                return mImmediateAllowed;
            case AppUpdateType.FLEXIBLE:
                return mFlexibleAllowed;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return "AppUpdateInfo{packageName=" + mPackageName
                + ", availableVersionCode=" + mAvailableVersionCode
                + ", updateAvailability=" + mUpdateAvailability
                + ", installStatus=" + mInstallStatus
                + ", immediateAllowed=" + mImmediateAllowed
                + ", flexibleAllowed=" + mFlexibleAllowed + "}";
    }
}
