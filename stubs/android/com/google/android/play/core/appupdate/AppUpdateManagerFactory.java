// Stand-in for the unserved Play Core 1.x library (com.google.android.play:core): only the members this app calls.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

/**
 * Creates the AppUpdateManager. The store is not reached here: Play answers "no update" unless a
 * test has published one with setAvailableUpdateForTest. As with Play, the check fails (Install
 * Error -10) for an app that was not installed from Play, i.e. whose installer is not the Play
 * Store.
 */
public class AppUpdateManagerFactory {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /** Version code of the update Play offers; 0 when it offers none. */
    private static int sAvailableVersionCode;
    private static boolean sImmediateAllowed;

    private AppUpdateManagerFactory() {
    }

    @NonNull
    public static AppUpdateManager create(@NonNull Context context) {
        return new LocalAppUpdateManager(context.getApplicationContext());
    }

    /**
     * TEST HOOK (the app never calls it): makes Play offer an update with the given version code
     * to every manager; 0 takes the offer back. A flexible update is always allowed for an
     * offered update, an immediate one only when immediateAllowed.
     */
    public static synchronized void setAvailableUpdateForTest(int availableVersionCode,
            boolean immediateAllowed) {
        sAvailableVersionCode = availableVersionCode;
        sImmediateAllowed = immediateAllowed;
    }

    private static final class LocalAppUpdateManager implements AppUpdateManager {

        private final Context mContext;
        private final String mPackageName;

        LocalAppUpdateManager(Context context) {
            mContext = context;
            mPackageName = context.getPackageName();
        }

        @NonNull
        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            if (!PLAY_STORE_PACKAGE.equals(
                    mContext.getPackageManager().getInstallerPackageName(mPackageName))) {
                // Play Core fails this task with an InstallException whose error code is -10, so
                // code that checks for that exception type or its error code will not see this
                // IllegalStateException.
                return Task.forException(new IllegalStateException("Install Error(-10): The app is"
                        + " not owned by any user on this device. An app is \"owned\" if it has"
                        + " been acquired from Play."));
            }
            int availableVersionCode;
            boolean immediateAllowed;
            synchronized (AppUpdateManagerFactory.class) {
                availableVersionCode = sAvailableVersionCode;
                immediateAllowed = sImmediateAllowed;
            }
            if (availableVersionCode > 0) {
                return Task.forResult(new AppUpdateInfo(mPackageName, availableVersionCode,
                        UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN,
                        immediateAllowed, true));
            }
            return Task.forResult(new AppUpdateInfo(mPackageName, 0,
                    UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN, false, false));
        }

        /**
         * The flow can start only for an offered update of an allowed type. Play's update screen
         * is not here, so nothing opens and no result reaches the activity.
         */
        @Override
        public boolean startUpdateFlowForResult(@NonNull AppUpdateInfo appUpdateInfo,
                int appUpdateType, @NonNull Activity activity, int requestCode) {
            // Unlike Play Core, which lets each AppUpdateInfo start an update only once, the same
            // info can start the flow here any number of times.
            return appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(appUpdateType);
        }
    }
}
