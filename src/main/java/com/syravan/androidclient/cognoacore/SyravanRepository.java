package com.syravan.androidclient.cognoacore;

import com.syravan.androidclient.cognoamodels.CogNetErrorResponse;
import com.syravan.androidclient.cognoamodels.timeline.TimelineModel;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.cognoanetwork.authentication.loginlogout.LoginApiService;
import com.syravan.androidclient.cognoanetwork.fcmtoken.RegisterFCMApiService;
import com.syravan.androidclient.cognoanetwork.fcmtoken.models.FCMRequest;
import com.syravan.androidclient.cognoanetwork.timeline.TimelineApiService;
import com.syravan.androidclient.cognoanetwork.utils.CogNetHelper;
import com.syravan.androidclient.cognoanetwork.utils.HealthCheckApiService;
import com.syravan.androidclient.logger.Clog;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SyravanRepository {
    private final CogNet cogNet;
    private final CogNetHelper cogNetHelper;

    public SyravanRepository(CogNet mCogNet, CogNetHelper mCogNetHelper) {
        cogNet = mCogNet;
        cogNetHelper = mCogNetHelper;
    }

    /**
     * Sets the server url dynamically
     */
    public void setServerUrl(String url) {
        // Static call, so the new URL affects every CogNet user, not just this repository.
        CogNet.setServerUrl(url);
    }

    /**
     * Registers a new fcm token for the given device
     */
    public void registerFCMToken(String authToken, String fcmToken, String deviceId) {
        FCMRequest fcmRequest = new FCMRequest(authToken, deviceId, fcmToken);
        // Fire and forget: nothing is returned, so callers cannot see the outcome, which is only
        // logged.
        cogNet.provideService(authToken, RegisterFCMApiService.class)
                .registerFCMToken(fcmRequest)
                .subscribeOn(Schedulers.io())
                .subscribe(registerFCMTokenObserver());
    }

    /**
     * Creates an observer that logs the result of the
     * registration of a user fcm token
     */
    private DisposableCompletableObserver registerFCMTokenObserver() {
        // Disposes itself on either terminal event so the subscription is not held after it
        // finishes.
        return new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                Clog.i("Successfully registered FCM token");
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                Clog.e(e, "Failed to register FCM token");
                dispose();
            }
        };
    }

    /**
     * Get the timeline, or the timeline for the given content id if one is given
     */
    public Single<TimelineModel> getTimeline(String authToken, String timelineId, String contentId) {
        // A content id takes priority, and timelineId is ignored whenever contentId is non-null.
        if (contentId == null) {
            return cogNet.provideService(authToken, TimelineApiService.class).getTimeline(timelineId);
        } else {
            return cogNet.provideService(authToken, TimelineApiService.class).getTimelineFromContent(contentId);
        }
    }

    /**
     * Logs out the given user
     */
    public Completable logoutUser(String authToken) {
        return cogNet.provideService(authToken, LoginApiService.class).logoutUser();
    }

    /**
     * Performs a simple health check for the backend application
     */
    public Completable performHealthCheck() {
        // Sent without an auth token and already subscribed on the io scheduler; the other calls
        // leave scheduling to the caller.
        return cogNet.provideService(null, HealthCheckApiService.class)
                .performHealthCheck()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Converts a given throwable from the request into a network error response
     */
    public CogNetErrorResponse castToNetworkError(Throwable throwable) {
        return cogNetHelper.castToNetworkError(throwable);
    }

    /**
     * Returns the current network connection status
     */
    public boolean isNetworkConnected() {
        return cogNetHelper.isNetworkConnected();
    }
}
