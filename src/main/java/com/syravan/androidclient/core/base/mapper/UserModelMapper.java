/*
 * Builds a User from a UserModel by copying each value into the User constructor. The child
 * profile list is converted by a ChildProfileModelMapper kept in a field and reused across calls,
 * which works because that mapper holds no state.
 */
package com.syravan.androidclient.core.base.mapper;

import com.syravan.androidclient.cognoacore.profiles.models.UserModel;
import com.syravan.androidclient.core.base.models.User;

import io.reactivex.rxjava3.functions.Function;

public class UserModelMapper implements Function<UserModel,User> {

    ChildProfileModelMapper childProfileModelMapper = new ChildProfileModelMapper();

    @Override
    public User apply(UserModel userModel) throws Exception {
        // Arguments match the User constructor by position only, so the order here must follow it;
        // a null child profile list arrives in User as null.
        return new User(
          userModel.getUserId(),
                userModel.getUserAuthToken(),
                userModel.getUserFirstName(),
                userModel.getUserLastName(),
                userModel.getUserEmail(),
                userModel.isUserClinicalFlag(),
                userModel.isUserEnterpriseFlag(),
                userModel.isUserPatientFlag(),
                userModel.getPractice(),
                userModel.getClinicalTrial(),
                userModel.getPartner(),
                userModel.getPartnerEmployerId(),
                userModel.getVideoEvaluationCredits(),
                userModel.getClinicalCenter(),
                userModel.getCurrentChildProfileId(),
                childProfileModelMapper.apply(userModel.getChildProfilesList()),
                userModel.getCurrentSubmissionId(),
                userModel.shouldHideUserGuide(),
                userModel.getServerRedirect()
        );
    }

}
