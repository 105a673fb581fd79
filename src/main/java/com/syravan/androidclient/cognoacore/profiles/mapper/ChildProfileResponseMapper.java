/*
 * Converts network child-profile responses into ChildProfileModel objects, either one at a time
 * through the RxJava Function method or as a whole list. The list form calls the single form for
 * each element and keeps the input order. UserResponseMapper uses the list form for both
 * child-profile lists of a user.
 */
package com.syravan.androidclient.cognoacore.profiles.mapper;

import com.syravan.androidclient.cognoacore.profiles.models.ChildProfileModel;
import com.syravan.androidclient.cognoanetwork.profiles.models.ChildProfileResponse;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChildProfileResponseMapper implements Function<ChildProfileResponse, ChildProfileModel> {

    @Inject
    public ChildProfileResponseMapper() {
    }

    @Override
    public ChildProfileModel apply(ChildProfileResponse childProfileResponse) throws Exception {
        // Arguments are positional, so their order must match the ChildProfileModel constructor;
        // swapping two values of the same type would compile but fill the wrong fields.
        return new ChildProfileModel(
                childProfileResponse.getChildProfileId(),
                childProfileResponse.getChildFirstName(),
                childProfileResponse.getChildLastName(),
                childProfileResponse.getChildBiologicalSex(),
                childProfileResponse.getChildDateOfBirth(),
                childProfileResponse.getChildWeekOfPregnancy(),
                childProfileResponse.getChildUserRelationship(),
                childProfileResponse.getChildOtherDiagnoses(),
                childProfileResponse.isChildAgeOutOfRange(),
                childProfileResponse.getIsEligible(),
                childProfileResponse.getIsConsentRequired(),
                childProfileResponse.getServerRedirect(),
                childProfileResponse.getLatestSubmission(),
                childProfileResponse.getChildPreviousDiagnosesList()
        );
    }

    /**
     * This is an overload, not the Function method, and Java picks it when the argument's static
     * type is a List. A null list returns null rather than an empty list, while an empty list
     * returns an empty list.
     */
    public List<ChildProfileModel> apply(List<ChildProfileResponse> responses) throws Exception {
        List<ChildProfileModel> result = new ArrayList<>();
        if (responses != null) {
            for (ChildProfileResponse response : responses) {
                result.add(apply(response));
            }
            return result;
        }
        return null;
    }
}
