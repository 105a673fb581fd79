/*
 * Builds a UserModel from a network UserResponse. Scalar fields are copied directly, and the
 * unscorable and regular child-profile lists are passed to the injected
 * ChildProfileResponseMapper. Because the class is an RxJava Function, it can be used in map to
 * convert a response inside a stream.
 */
package com.syravan.androidclient.cognoacore.profiles.mapper;

import com.syravan.androidclient.cognoacore.profiles.models.UserModel;
import com.syravan.androidclient.cognoanetwork.profiles.models.UserResponse;

import io.reactivex.rxjava3.functions.Function;

import javax.inject.Inject;

public class UserResponseMapper implements Function<UserResponse, UserModel> {

    /**
     * Its List overload returns null for a null list, so UserModel may receive null for either
     * child-profile list instead of an empty one.
     */
    private final ChildProfileResponseMapper childProfileResponseMapper;

    @Inject
    public UserResponseMapper(ChildProfileResponseMapper childProfileResponseMapper) {
        this.childProfileResponseMapper = childProfileResponseMapper;
    }

    /**
     * An exception from the child mapper or from a getter propagates out of apply; inside an
     * RxJava map, that ends the stream with onError.
     */
    @Override
    public UserModel apply(UserResponse userResponse) throws Exception {
        // Arguments are positional and must follow the UserModel constructor order exactly; two
        // adjacent String or boolean values swapped here would still compile.
        return new UserModel(
                userResponse.getUserId(),
                userResponse.getUserAuthToken(),
                userResponse.getUserEmail(),
                userResponse.getUserFirstName(),
                userResponse.getUserLastName(),
                userResponse.isUserClinicalFlag(),
                userResponse.isUserEnterpriseFlag(),
                userResponse.isUserPatientFlag(),
                userResponse.getPractice(),
                userResponse.getClinicalTrial(),
                userResponse.getPartner(),
                userResponse.getPartnerEmployerId(),
                userResponse.getVideoEvaluationCredits(),
                userResponse.isUserInClinicalTrialFlag(),
                userResponse.getClinicalCenter(),
                userResponse.getCurrentChildProfileId(),
                childProfileResponseMapper.apply(userResponse.getUnscorableChildProfiles()),
                childProfileResponseMapper.apply(userResponse.getChildProfilesList()),
                userResponse.getCurrentSubmissionId(),
                userResponse.shouldHideUserGuide(),
                userResponse.getServerRedirect()
        );
    }
}
