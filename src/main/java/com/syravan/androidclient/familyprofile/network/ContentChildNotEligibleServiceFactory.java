package com.syravan.androidclient.familyprofile.network;

import com.syravan.androidclient.core.api.SyravanApiServiceFactory;

public class ContentChildNotEligibleServiceFactory {
    /**
     * Builds the service on a Retrofit instance that carries the given auth token, so each call
     * makes a new client bound to that base URL and token.
     */
    public static ContentChildNotEligibleService provideChildNotEligibleContentService(String baseUrl,
                                                                     String authToken) {

        return SyravanApiServiceFactory.provideRetrofitWithAuth(baseUrl, authToken)
                .create(ContentChildNotEligibleService.class);
    }
}
