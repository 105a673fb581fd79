/*
 * Retrofit interface that sends a GET, POST or PATCH to a full URL given at call time, with no
 * body, and reads each JSON reply into an ActionResponse.
 */
package com.syravan.androidclient.cognoanetwork.buttons;

import com.syravan.androidclient.cognoanetwork.buttons.models.ActionResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ButtonActionApiService {

    /**
     * The same URL string serves for each verb; only the HTTP method differs between these calls.
     */
    @GET
    Single<ActionResponse> buttonActionGet(@Url String redirectUrl);

    @POST
    Single<ActionResponse> buttonActionPost(@Url String redirectUrl);

    @PATCH
    Single<ActionResponse> buttonActionPatch(@Url String redirectUrl);

}
