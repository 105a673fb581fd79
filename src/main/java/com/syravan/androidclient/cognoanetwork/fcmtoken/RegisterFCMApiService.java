package com.syravan.androidclient.cognoanetwork.fcmtoken;

import com.syravan.androidclient.cognoanetwork.fcmtoken.models.FCMRequest;

import io.reactivex.rxjava3.core.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface for registering a push messaging token with the server.
 */
public interface RegisterFCMApiService {

    /**
     * Register the Firebase Cloud Messaging token on the server for push notifications.
     *
     * @param fcmRequest - FCMRequest object which has the identity to be registered.
     * @return - Completable signifying the result.
     */
    @POST("api/v3/push_notifications")
    Completable registerFCMToken(@Body FCMRequest fcmRequest);
}
