/*
 * Sets up process-wide objects once at process start, then follows the screens for the rest of the
 * run. onCreate builds the injection component, which fills both timer fields. It then gives the
 * manager its private preferences and the analytics instance, gives the repository the server
 * address, and sets up the notification channel, the debug tools and the anonymous support user.
 * Only after that does it listen to activity callbacks. A count of started screens switches
 * between the two timers when it crosses between 0 and 1. Resume and destroy keep a static
 * reference to the visible screen. The component and the timers are null until onCreate has run.
 */
package com.syravan.androidclient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.syravan.androidclient.cognoacore.authentication.util.UserInactivityCountDownTimer;
import com.syravan.androidclient.cognoacore.utils.ObscuredSharedPreferences;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.core.utils.ServerUtils;
import com.syravan.androidclient.injection.component.DaggerSyravanApplicationComponent;
import com.syravan.androidclient.injection.component.SyravanApplicationComponent;
import com.syravan.androidclient.injection.module.SyravanApplicationModule;
import com.syravan.androidclient.injection.qualifiers.AppBackgroundInactivityTimer;
import com.syravan.androidclient.injection.qualifiers.AppForegroundInactivityTimer;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.tools.HyperionConfig;

import javax.inject.Inject;

import io.intercom.android.sdk.Intercom;

/**
 * The application: builds the dependency graph, prepares the app-wide state every screen relies on
 * (preferences, analytics, the server address) and runs the inactivity timers. The foreground
 * timer runs while a screen is shown, the background timer while none is.
 */
public class SyravanApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String MIXPANEL_PROJECT_TOKEN = "syravan-android";

    /**
     * This is static so code without an application reference can reach the screen. It is set on
     * every resume and cleared only when that same screen is destroyed, so it can point at a
     * paused or stopped screen.
     */
    private static Activity sCurrentActivity;

    @Inject
    @AppForegroundInactivityTimer
    UserInactivityCountDownTimer mForegroundInactivityTimer;

    @Inject
    @AppBackgroundInactivityTimer
    UserInactivityCountDownTimer mBackgroundInactivityTimer;

    private SyravanApplicationComponent mSyravanApplicationComponent;
    private SyravanManager mSyravanManager;
    /**
     * This counts screens between onActivityStarted and onActivityStopped; 0 means no screen is
     * started.
     */
    private int mStartedActivities;

    @Override
    public void onCreate() {
        super.onCreate();

        mSyravanApplicationComponent = DaggerSyravanApplicationComponent.builder()
                .syravanApplicationModule(new SyravanApplicationModule(this))
                .build();
        // This must run before anything reads the two timer fields, which the callbacks registered
        // at the end of onCreate start and cancel.
        mSyravanApplicationComponent.inject(this);

        mSyravanManager = mSyravanApplicationComponent.getSyravanManager();
        // The preferences are in place before any activity or service exists, because
        // Application.onCreate runs first.
        mSyravanManager.setAppSharedPrefs(ObscuredSharedPreferences.getPrefs(this,
                "syravan_shared_preferences", MODE_PRIVATE));

        MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, MIXPANEL_PROJECT_TOKEN);
        mSyravanManager.setMixpanelInstance(mixpanel);
        // The deployment type is tracked once per process start, not once per screen.
        SyravanAnalytics.trackDeploymentType(mixpanel);

        // The network module starts without a server; it gets the build's one here.
        mSyravanApplicationComponent.getSyravanRepository().setServerUrl(ServerUtils.getServerURL());

        NotificationService.createNotificationChannel(this);
        HyperionConfig.getInstance(this).init();
        initRegisterUnidentifiedIntercomUser();

        // Registered last, so the timers are switched only after injection has filled them.
        registerActivityLifecycleCallbacks(this);
    }

    public SyravanApplicationComponent getSyravanApplicationComponent() {
        return mSyravanApplicationComponent;
    }

    /**
     * The screen the user sees now, or the last one shown.
     */
    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    public UserInactivityCountDownTimer getForegroundInactivityTimer() {
        return mForegroundInactivityTimer;
    }

    public UserInactivityCountDownTimer getBackgroundInactivityTimer() {
        return mBackgroundInactivityTimer;
    }

    public void resetForegroundUserInactivityTimer() {
        // Cancelling and then starting begins the foreground countdown again from a stopped state,
        // whether or not it was running.
        mForegroundInactivityTimer.cancel();
        mForegroundInactivityTimer.start();
    }

    /**
     * Binds this device's push token to the signed-in user, or to the device alone when nobody is
     * signed in. The token comes from NotificationService.onNewToken; without one yet, that
     * callback registers it when it arrives.
     */
    public void registerFCMToken(Context context) {
        String fcmToken = mSyravanManager.getFCMToken();
        // TextUtils.isEmpty covers both a null token and "", and nothing is sent in either case.
        if (TextUtils.isEmpty(fcmToken)) {
            Clog.d("No FCM token yet, nothing to register");
            return;
        }
        // ANDROID_ID identifies this device to the server next to the token.
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mSyravanApplicationComponent.getSyravanRepository()
                .registerFCMToken(mSyravanManager.getAuthToken(), fcmToken, deviceId);
    }

    /**
     * Lets a visitor who has not signed in talk to support.
     */
    public void initRegisterUnidentifiedIntercomUser() {
        Intercom.client().registerUnidentifiedUser();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Post-increment means the test sees the old count, so only the first start (0 to 1) swaps
        // timers. For example, opening a second screen over the first takes the count from 1 to 2
        // and changes nothing.
        if (mStartedActivities++ == 0) {
            mBackgroundInactivityTimer.cancel();
            mForegroundInactivityTimer.start();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Set on resume rather than on start, so the reference follows the screen that came to the
        // front last.
        sCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Pre-decrement means the test sees the new count, so only the last stop (1 to 0) moves to
        // the background timer. When one screen replaces another, the new one starts before the
        // old one stops, so the count does not pass through 0.
        if (--mStartedActivities == 0) {
            mForegroundInactivityTimer.cancel();
            mBackgroundInactivityTimer.start();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only if it is this screen, so a screen resumed since then is kept.
        if (sCurrentActivity == activity) {
            sCurrentActivity = null;
        }
    }
}
