/*
 * Declares a Retrofit POST that creates an account: the request object is serialized to a JSON
 * body by the Retrofit instance's converter, and the reply parses into UserResponse.
 */
package com.syravan.androidclient.cognoanetwork.authentication.createaccount;

import com.syravan.androidclient.cognoanetwork.SyravanEndpoints;
import com.syravan.androidclient.cognoanetwork.authentication.createaccount.models.CreateAccountRequest;
import com.syravan.androidclient.cognoanetwork.profiles.models.UserResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CreateAccountApiService
{
    @POST(SyravanEndpoints.CREATE_ACCOUNT_V3)
    Single<UserResponse>createNewUserAccount(@Body CreateAccountRequest createAccountRequest);
}
