/*
 * Declares the Retrofit endpoints of the identity flow: a POST that sends a CreateIdentityRequest
 * body, and a GET for server settings. Both paths are relative to the creating Retrofit's base
 * URL.
 */
package com.syravan.androidclient.verifyid.network;

import com.syravan.androidclient.verifyid.models.CreateIdentityRequest;
import com.syravan.androidclient.verifyid.models.CreateIdentityResponse;
import com.syravan.androidclient.verifyid.models.ServerSettingsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface VerifyIDApiService {
  @POST("api/v3/identities")
  Call<CreateIdentityResponse> createIdentity(@Body CreateIdentityRequest createIdentityRequest);

  @GET("api/server_settings")
  Call<ServerSettingsResponse> requestServerSettings();
}
