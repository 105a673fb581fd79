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
 * test has published one with setAvailableUpdateForTest.
 */
public class AppUpdateManagerFactory {

    /** Version code of the update Play offers; 0 when it offers none. */
    private static int sAvailableVersionCode;
    private static boolean sImmediateAllowed;

    private AppUpdateManagerFactory() {
    }

    @NonNull
    public static AppUpdateManager create(@NonNull Context context) {
        return new LocalAppUpdateManager(context.getPackageName());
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

        private final String mPackageName;

        LocalAppUpdateManager(String packageName) {
            mPackageName = packageName;
        }

        @NonNull
        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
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
            return appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(appUpdateType);
        }
    }
}
