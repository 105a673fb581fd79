/*
 * Declares a Retrofit GET that looks up an access code by putting it in the URL path; Retrofit
 * URL-encodes the value, and the Single emits the parsed response once.
 */
package com.syravan.androidclient.cognoanetwork.authentication.accesscode;

import com.syravan.androidclient.cognoanetwork.SyravanEndpoints;
import com.syravan.androidclient.cognoanetwork.authentication.accesscode.models.AccessCodeValidationResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AccessCodeApiService
{
    @GET(SyravanEndpoints.ACCESS_CODE_V3)
    Single<AccessCodeValidationResponse>requestAccessCodeValidation(@Path(SyravanEndpoints.ACCESS_CODE_PATH) String accessCode);
}
