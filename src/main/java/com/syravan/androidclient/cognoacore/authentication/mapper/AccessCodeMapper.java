/*
 * Converts a network AccessCodeValidationResponse into the core AccessCodeValidationModel by
 * copying its message and redirect URL. As an RxJava Function it can be passed straight to map,
 * and its @Inject constructor lets Dagger supply it.
 */
package com.syravan.androidclient.cognoacore.authentication.mapper;

import com.syravan.androidclient.cognoacore.authentication.models.AccessCodeValidationModel;
import com.syravan.androidclient.cognoanetwork.authentication.accesscode.models.AccessCodeValidationResponse;

import io.reactivex.rxjava3.functions.Function;

import javax.inject.Inject;

public class AccessCodeMapper implements
        Function<AccessCodeValidationResponse, AccessCodeValidationModel> {

    @Inject
    public AccessCodeMapper() {}

    @Override
    public AccessCodeValidationModel apply(AccessCodeValidationResponse model) throws Exception {
        return new AccessCodeValidationModel(
                model.getMessage(),
                model.getRedirectUrl()
        );
    }
}
