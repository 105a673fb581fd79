/*
 * Decides whether a newer app build exists and reports it through OnAppUpdateListener. check()
 * asks Google Play first when the build check and the Play Store package check both pass.
 * Otherwise, or when Play reports no update, an unknown state or a failure, it fetches Firebase
 * Remote Config and compares the version code stored under an environment-specific key with the
 * installed one. The firebaseRemoteConfig field is shared by all paths and filled lazily with the
 * default instance, so a config passed to setFirebaseRemoteConfig is used only if it is set before
 * check() reaches that fallback. redirectToStore is a separate static helper that opens the store
 * page.
 */
package com.syravan.androidclient.core.appupdater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.core.utils.ServerUtils;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Main Helper class for App Update to simplify handling all Firebase and Play INAPP ALERT stuff.
 * The only manual step that you need to do for checking the set Keys and Values. Other Params are
 * already set below.
 * <p>
 * For Firebase:
 * <p>
 * Key: app_update_current_version_code
 * Value to be set: versionCode
 * For example: 100
 * <p>
 * How to Use:
 * <p>
 * static SyravanAppUpdateManager newInstance(@NonNull Context context, @NonNull OnAppUpdateListener onAppUpdateListener) - Use this method to get the SyravanAppUpdateManager Instance.
 * public SyravanAppUpdateManager setFirebaseRemoteConfig(@NonNull FirebaseRemoteConfig firebaseRemoteConfig) - Pass Firebase Instance if this is already initialized instance, else no need to call this method and default entry point will be getInstance() from FirebaseRemoteConfig
 * public void check() - For checking
 */
public class SyravanAppUpdateManager {

    /**
     * Called with true and a non-null SyravanAppUpdateInfo, or with false and null; each branch
     * below leads to one such call per check.
     */
    public interface OnAppUpdateListener {
        /**
         * @param isAppUpdateAvailable Whether there is any update available
         */
        void onAppUpdate(boolean isAppUpdateAvailable, @Nullable SyravanAppUpdateInfo syravanAppUpdateInfo);
    }


    /**
     * Each key holds the latest version code for one server environment; checkFirebase reads
     * exactly one of them, chosen by ServerUtils.getServerEnv().
     */
    public static final String KEY_APP_UPDATE_CURRENT_VERSION_CODE = "app_update_current_version_code";
    public static final String KEY_APP_ULTRA_UPDATE_CURRENT_VERSION_CODE = "app_ultra_update_current_version_code";
    public static final String KEY_APP_INTERNAL_UPDATE_CURRENT_VERSION_CODE = "app_internal_update_current_version_code";

    public static final int INLINE_UPDATE_REQUEST_CODE = 1;
    /**
     * The store URL is built from this prefix, the package name and then the suffix. It is carried
     * in SyravanAppUpdateInfo and used by redirectToStore only when the market URI cannot be
     * opened.
     */
    private static final String APP_UPDATE_STORE_URL_PREFIX = "https://play.google.com/store/apps/details?id=";
    private static final String APP_UPDATE_STORE_URL_SUFFIX = "&hl=en";

    private final Context context;
    private final AppUpdateManager appUpdateManager;
    private final OnAppUpdateListener onAppUpdateListener;
    /**
     * Not final: set by setFirebaseRemoteConfig or lazily to FirebaseRemoteConfig.getInstance() on
     * the first fallback, then reused by later checks on this instance.
     */
    private FirebaseRemoteConfig firebaseRemoteConfig;


    public static SyravanAppUpdateManager newInstance(@NonNull Context context, @NonNull OnAppUpdateListener onAppUpdateListener) {
        return newInstance(context, onAppUpdateListener, null);
    }

    /**
     * Lets a test pass its own AppUpdateManager; null makes the constructor create the real one
     * through AppUpdateManagerFactory.
     */
    @VisibleForTesting
    static SyravanAppUpdateManager newInstance(@NonNull Context context, @NonNull OnAppUpdateListener onAppUpdateListener, @Nullable AppUpdateManager appUpdateManager) {
        return new SyravanAppUpdateManager(context, onAppUpdateListener, appUpdateManager);
    }


    private SyravanAppUpdateManager(@NonNull Context context, @NonNull OnAppUpdateListener onAppUpdateListener, @Nullable AppUpdateManager appUpdateManager) {
        this.context = context;
        this.onAppUpdateListener = onAppUpdateListener;
        this.appUpdateManager = appUpdateManager == null ? AppUpdateManagerFactory.create(context) : appUpdateManager;
    }

    /**
     * Returns this so it can be chained after newInstance and before check().
     */
    public SyravanAppUpdateManager setFirebaseRemoteConfig(@NonNull FirebaseRemoteConfig firebaseRemoteConfig) {
        this.firebaseRemoteConfig = firebaseRemoteConfig;
        return this;
    }


    /**
     * Play is asked only when both conditions hold; if either is false the Firebase route runs
     * directly, with no Play call.
     */
    public void check() {
        if (BuildConfigUtils.canPerformUpdateCheck() && SyravanAppUpdateUtils.isGooglePlayInstalled(context)) {
            handleAppUpdateInfo();
        } else {
            if (firebaseRemoteConfig == null) {
                firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            }
            refreshRemoteConfigAndCheck(firebaseRemoteConfig);
        }
    }


    /**
     * Registers three listeners on one Play task. Success and failure are exclusive, and the
     * completion listener only logs. The returned task lets a caller attach more listeners.
     */
    private Task<AppUpdateInfo> handleAppUpdateInfo() {

        // Task that delivers the update info from Google Play.
        final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<AppUpdateInfo>() {
            @Override
            public void onComplete(@NonNull Task<AppUpdateInfo> task) {
                Clog.v("AsyncTask checking Google Play for an update completed!");
            }
        });

        appUpdateInfoTask.addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                Clog.d("availableVersionCode: " + appUpdateInfo.availableVersionCode());
                Clog.d("installStatus: " + appUpdateInfo.installStatus());
                Clog.d("isImmediateUpdateAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
                Clog.d("packageName: " + appUpdateInfo.packageName());
                Clog.d("updateAvailability: " + appUpdateInfo.updateAvailability());

                // Example: available 105, installed 100, IMMEDIATE allowed gives true with the
                // Play info. If IMMEDIATE is not allowed or the code is not higher, the answer is
                // false and Firebase is not consulted.
                switch (appUpdateInfo.updateAvailability()) {
                    case UpdateAvailability.UPDATE_AVAILABLE:
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                                && appUpdateInfo.availableVersionCode() > Util.getAppVersionCode(context)) {
                            onAppUpdateListener.onAppUpdate(true, new SyravanAppUpdateInfo(appUpdateInfo));
                        } else {
                            onAppUpdateListener.onAppUpdate(false, null);
                        }
                        break;
                    // An update already started through the developer-triggered flow is reported
                    // as no update, without falling back.
                    case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
                        onAppUpdateListener.onAppUpdate(false, null);
                        break;
                    // Only these states and any unlisted value move on to Firebase, so the remote
                    // config can still signal an update that Play does not report.
                    case UpdateAvailability.UNKNOWN:
                    case UpdateAvailability.UPDATE_NOT_AVAILABLE:
                    default:
                        if (firebaseRemoteConfig == null) {
                            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                        }
                        refreshRemoteConfigAndCheck(firebaseRemoteConfig);
                        break;
                }
            }
        });

        // A failed Play query is not reported as false; it falls back to Firebase in the same way
        // as a "no update" answer.
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Clog.e("Checking Google Play for an update failed: " + e.getMessage() + " Trying the fallback");
                if (firebaseRemoteConfig == null) {
                    firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                }
                refreshRemoteConfigAndCheck(firebaseRemoteConfig);
            }
        });

        return appUpdateInfoTask;
    }

    private void refreshRemoteConfigAndCheck(final FirebaseRemoteConfig firebaseRemoteConfigToUse) {
        // fetch(60) reuses values fetched within the last 60 seconds instead of contacting the
        // server again. Fetched values reach getLong only after activate() completes, so
        // checkFirebase runs from the activate listener, whatever that task's result.
        firebaseRemoteConfigToUse.fetch(60).
                addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
                        if (task.isSuccessful()) {
                            Clog.i("Firebase remote config fetch is successful.");
                            firebaseRemoteConfigToUse.activate().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(@NonNull com.google.android.gms.tasks.Task<Boolean> activateTask) {
                                    checkFirebase(firebaseRemoteConfigToUse);
                                }
                            });
                        } else {
                            // On fetch failure the check still runs on the values already active
                            // or on the defaults, so the listener is still called.
                            Clog.i("Firebase remote config fetch is unsuccessful.");
                            checkFirebase(firebaseRemoteConfigToUse);
                        }
                    }
                });
    }


    /**
     * Worked case: in PRODUCTION, a remote value of 101 and an installed code of 100 give 101 >
     * 100, so the result is true with the store URL. A key that was never set reads as 0 from
     * getLong, which never exceeds a real version code, so the result is false.
     */
    private void checkFirebase(FirebaseRemoteConfig firebaseRemoteConfig) {
        long versionCode;
        switch (ServerUtils.getServerEnv()) {
            case PRODUCTION:
                versionCode = firebaseRemoteConfig.getLong(KEY_APP_UPDATE_CURRENT_VERSION_CODE);
                break;
            case ULTRA:
                versionCode = firebaseRemoteConfig.getLong(KEY_APP_ULTRA_UPDATE_CURRENT_VERSION_CODE);
                break;
            // Every environment other than PRODUCTION and ULTRA reads the internal key.
            default:
                versionCode = firebaseRemoteConfig.getLong(KEY_APP_INTERNAL_UPDATE_CURRENT_VERSION_CODE);
        }
        final int appVersionCode = Util.getAppVersionCode(context);
        final String storeUrl = APP_UPDATE_STORE_URL_PREFIX + context.getPackageName() + APP_UPDATE_STORE_URL_SUFFIX;
        if (versionCode > appVersionCode) {
            onAppUpdateListener.onAppUpdate(true, new SyravanAppUpdateInfo(storeUrl));
        } else {
            onAppUpdateListener.onAppUpdate(false, null);
        }
    }


    /**
     * Opens the store with a market URI built from the package name. storeUrl is used only in the
     * catch block, when no app handles that URI.
     */
    public static void redirectToStore(@NonNull Context context, @NonNull String storeUrl) {
        final String packageName = context.getPackageName();
        // Method for getting within Google Play (or 3rd party market if installed and accessible to the device)
        try {
            Clog.d("redirectToStore(): In try block");
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException exception) {
            // Method for getting to the Play Store's website: http://play.google.com/store/apps/details?id=YOUR_APP_PACKAGE_NAME
            Clog.d(exception, "redirectToStore(): In catch block");
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
            // FLAG_ACTIVITY_NEW_TASK allows this start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
