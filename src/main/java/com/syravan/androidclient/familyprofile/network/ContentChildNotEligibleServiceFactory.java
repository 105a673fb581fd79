package com.syravan.androidclient.familyprofile.network;

import com.syravan.androidclient.core.api.SyravanApiServiceFactory;

public class ContentChildNotEligibleServiceFactory {
    /**
     * Builds the service on a Retrofit instance that carries the given auth token, so each call
     * makes a new client bound to that token and client id.
     */
    public static ContentChildNotEligibleService provideChildNotEligibleContentService(String authToken,
                                                                     String clientId) {

        return SyravanApiServiceFactory.provideRetrofitWithAuth(authToken, clientId)
                .create(ContentChildNotEligibleService.class);
    }
}
