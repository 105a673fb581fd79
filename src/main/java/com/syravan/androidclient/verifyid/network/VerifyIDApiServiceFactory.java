/*
 * Builds a VerifyIDApiService from the shared factory's Retrofit, made with the given auth token
 * and client ID. UploadIDActivity builds a fresh one for each request.
 */
package com.syravan.androidclient.verifyid.network;

import com.syravan.androidclient.core.api.SyravanApiServiceFactory;

public class VerifyIDApiServiceFactory {

  public static VerifyIDApiService provideVerifyIDService(
      String authToken, String clientId) {
    return SyravanApiServiceFactory.provideRetrofitWithAuth(authToken, clientId)
        .create(VerifyIDApiService.class);
  }
}
