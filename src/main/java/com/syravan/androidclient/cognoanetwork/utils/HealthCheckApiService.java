/*
 * Declares a bodiless GET health check whose Completable completes on a successful response.
 */
package com.syravan.androidclient.cognoanetwork.utils;

import io.reactivex.rxjava3.core.Completable;

import retrofit2.http.GET;

public interface HealthCheckApiService {


    @GET(".well-known/health-check")
    Completable performHealthCheck();

}
