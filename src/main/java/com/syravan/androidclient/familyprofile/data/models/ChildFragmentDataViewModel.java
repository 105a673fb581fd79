/*
 * Copies each edit from one child's form straight into that child's ChildInputData, the same
 * object the pager adapter validates, so nothing is held here beyond the reference.
 */
package com.syravan.androidclient.familyprofile.data.models;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syravan.androidclient.logger.Clog;

public class ChildFragmentDataViewModel {
    private ChildInputData mChildInputData;

    public ChildFragmentDataViewModel(ChildInputData childInputData) {
        mChildInputData = childInputData;
    }

    public void onFirstNameChanged(CharSequence text) {
        Clog.d("FirstName: " + text);
        mChildInputData.setEdtChildFirstName(text.toString());
    }

    public void onLastNameChanged(CharSequence text) {
        Clog.d("LastName: " + text);
        mChildInputData.setEdtChildLastName(text.toString());
    }

    public void onChildSexChanged(RadioGroup radioGroup, int checkedID) {
        RadioButton radioBtnChecked = radioGroup.findViewById(checkedID);
        String sex = radioBtnChecked.getText().toString();

        Clog.d("sex: " + sex);
        // Boy is stored as Male and Girl as Female; a button with any other label leaves the
        // previous value unchanged.
        if ("Boy".equals(sex)) {
            mChildInputData.setChildBiologicalSex("Male");
        } else if ("Girl".equals(sex)) {
            mChildInputData.setChildBiologicalSex("Female");
        }
    }

    public void onBirthdateChanged(CharSequence text) {
        Clog.d("BirthDate: " + text);
        mChildInputData.setChildBirthDate(text.toString());
    }
}
