/*
 * Builds ContactUsContentApiService instances from Retrofit clients made by
 * SyravanApiServiceFactory, with or without an auth token; each call creates a new service proxy.
 */
package com.syravan.androidclient.contactus.network;

import com.syravan.androidclient.core.api.SyravanApiServiceFactory;

public class ContactUsContentApiServiceFactory {

    public static ContactUsContentApiService provideContactUsService(String clientId) {
        return SyravanApiServiceFactory.provideRetrofit(clientId).create(ContactUsContentApiService.class);
    }

    public static ContactUsContentApiService provideContactUsServiceWithAuth(String authToken, String clientId) {
        return SyravanApiServiceFactory.provideRetrofitWithAuth(authToken, clientId).create(ContactUsContentApiService.class);
    }
}
