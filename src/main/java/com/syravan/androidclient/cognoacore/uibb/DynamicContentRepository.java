/*
 * Wraps the injected CogNet: each call asks it for a DynamicContentApiService bound to the given
 * token and returns that service's Rx result unchanged, without subscribing or choosing threads,
 * so the caller controls both.
 */
package com.syravan.androidclient.cognoacore.uibb;

import com.syravan.androidclient.cognoamodels.uibb.network.ApiRequestModel;
import com.syravan.androidclient.cognoamodels.uibb.network.ApiResponseModel;
import com.syravan.androidclient.cognoamodels.uibb.network.ValidateRequestModel;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.cognoanetwork.uibb.DynamicContentApiService;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import javax.inject.Inject;

/**
 * Sends the requests of dynamic content blocks: their actions and their server validations.
 */
public class DynamicContentRepository {

    private final CogNet cogNet;

    @Inject
    public DynamicContentRepository(CogNet cogNet) {
        this.cogNet = cogNet;
    }

    /**
     * Posts the collected block values to the endpoint named by the content's action.
     */
    public Single<ApiResponseModel> sendApiRequest(String authToken, String endpoint, ApiRequestModel request) {
        // The service is fetched anew on every call, so each request uses the token passed with
        // it.
        return cogNet.provideService(authToken, DynamicContentApiService.class)
                .sendApiRequest(endpoint, request);
    }

    /**
     * Asks the server to validate a block's value; completes when it is valid, errors otherwise.
     */
    public Completable validateDynamicBlock(String authToken, ValidateRequestModel request) {
        // No endpoint argument is taken here; the service method alone decides where the
        // validation goes.
        return cogNet.provideService(authToken, DynamicContentApiService.class)
                .requestDynamicBlockValidation(request);
    }
}
