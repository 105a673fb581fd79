/*
 * Turns network profile models into Profile objects, singly through the RxJava Function apply or
 * as a list through the overload, which maps each element in order with the single apply.
 */
package com.syravan.androidclient.core.base.mapper;

import com.syravan.androidclient.cognoacore.profiles.models.ChildProfileModel;
import com.syravan.androidclient.core.base.models.Profile;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ChildProfileModelMapper implements Function<ChildProfileModel, Profile> {
    @Override
    public Profile apply(ChildProfileModel model) throws Exception {
        return new Profile(
                model.getChildProfileId(),
                model.getChildFirstName(),
                model.getChildLastName(),
                model.getChildBiologicalSex(),
                model.getChildDateOfBirth(),
                model.isChildAgeOutOfRange(),
                model.getIsConsentRequired(),
                model.getIsEligible()
        );
    }

    public List<Profile> apply(List<ChildProfileModel> list) throws Exception {
        List<Profile> profileList = new ArrayList<>();

        // A null list gives null, not an empty list, and an empty list gives an empty one; a null
        // element fails inside the single apply.
        if (list != null) {
            for (ChildProfileModel model : list) {
                profileList.add(apply(model));
            }
            return profileList;
        }

        return null;
    }
}
