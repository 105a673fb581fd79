/*
 * Turns a CreateAccountModel into the network CreateAccountRequest as an RxJava Function, so it
 * can be passed to map on a stream. apply copies the auth nonce and hands the nested user model to
 * applyUserMapper, which copies each user field in turn into CreateAccountRequest.NewUser.
 */
package com.syravan.androidclient.cognoacore.authentication.mapper;

import com.syravan.androidclient.cognoacore.authentication.models.CreateAccountModel;
import com.syravan.androidclient.cognoanetwork.authentication.createaccount.models.CreateAccountRequest;

import io.reactivex.rxjava3.functions.Function;

import javax.inject.Inject;

public class CreateAccountRequestMapper implements Function<CreateAccountModel, CreateAccountRequest> {

    @Inject
    public CreateAccountRequestMapper() {
    }

    @Override
    public CreateAccountRequest apply(CreateAccountModel model) {
        // If getNewUser() returns null, applyUserMapper throws a NullPointerException, so the
        // nested user must be set before mapping.
        return new CreateAccountRequest(
                model.getAuthNonce(),
                applyUserMapper(model.getNewUser())
        );
    }

    private CreateAccountRequest.NewUser applyUserMapper(CreateAccountModel.NewUserModel model) {
        // The arguments are positional and must follow the NewUser constructor's order. Many
        // adjacent parameters are Strings, so a swapped pair would still compile and send the
        // wrong values.
        return new CreateAccountRequest.NewUser(
                model.getNewUserFirstName(),
                model.getNewUserLastName(),
                model.getNewUserEmail(),
                model.getNewUserPassword(),
                model.getIsTermsOfServiceChecked(),
                model.getPracticeSlug(),
                model.getPartnerSlug(),
                model.getClinicalTrialSlug(),
                model.getZipCode(),
                model.isIsNewUserClinicalTrialQualified(),
                model.isIsNewUserClinicalTrialConsented(),
                model.getAccessCode()
        );
    }

}
