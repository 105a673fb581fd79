package com.syravan.androidclient.contactus.network;

import com.syravan.androidclient.core.api.SyravanApiServiceFactory;

public class ContactUsContentApiServiceFactory {

    /**
     * Builds a fresh service on every call, sending requests without authentication.
     */
    public static ContactUsContentApiService provideContactUsService(String baseUrl) {
        return SyravanApiServiceFactory.provideRetrofit(baseUrl).create(ContactUsContentApiService.class);
    }

    /**
     * Same service as above, built on a Retrofit instance that also carries the given auth value.
     */
    public static ContactUsContentApiService provideContactUsServiceWithAuth(String baseUrl, String auth) {
        return SyravanApiServiceFactory.provideRetrofitWithAuth(baseUrl, auth).create(ContactUsContentApiService.class);
    }
}
