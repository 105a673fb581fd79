/*
 * Holds the display state of seven child-profile form fields as strings and carries them across
 * Android parcels. A new instance starts with every state empty. Setters accept only non-empty
 * text, so a state can be replaced but never cleared. Writing and reading a parcel use the same
 * fixed field order. Reading passes each value through DynamicFields.fromString, so a restored
 * instance holds only the five State strings, and an empty state comes back as "unknown".
 */
package com.syravan.androidclient.core.dynamicfields;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Wrapper for child profile dynamic fields.
 */
public class ChildProfileDynamicFields implements Parcelable {

    public static final String CHILD_FIRST_NAME_FIELD = "profile_first_name";

    public static final String CHILD_LAST_NAME_FIELD = "profile_last_name";

    public static final String CHILD_BIOLOGICAL_SEX_FIELD = "profile_biological_sex";

    public static final String CHILD_DATE_OF_BIRTH_FIELD = "profile_date_of_birth";

    public static final String CHILD_LENGTH_OF_PREGNANCY_FIELD = "profile_week_of_pregnancy";

    public static final String CHILD_PARENTAL_CONCERNS_FIELD = "profile_concern_ids";

    public static final String CHILD_RELATIONSHIP_TO_PARENT_FIELD = "profile_user_relationship";

    /**
     * Each state is text such as "required" or "hidden" and is never null: the no-arg constructor
     * stores "", setters refuse null or empty input, and the parcel constructor stores only
     * DynamicFields.fromString results.
     */
    private String childFirstNameFieldState;
    private String childLastNameFieldState;
    private String childBiologicalSexFieldState;
    private String childDateOfBirthFieldState;
    private String childLengthOfPregnancyFieldState;
    private String childParentalConcernsFieldState;
    private String childRelationToParentFieldState;

    /**
     * Every getter returns "" until its setter is given non-empty text.
     */
    public ChildProfileDynamicFields() {
        childFirstNameFieldState = "";
        childLastNameFieldState = "";
        childBiologicalSexFieldState = "";
        childDateOfBirthFieldState = "";
        childLengthOfPregnancyFieldState = "";
        childParentalConcernsFieldState = "";
        childRelationToParentFieldState = "";
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them; reordering either
     * side swaps fields. Each value becomes a State string: "required" stays "required", while "",
     * null, or text containing none of the state keywords becomes "unknown".
     */
    protected ChildProfileDynamicFields(Parcel in) {
        childFirstNameFieldState = DynamicFields.fromString(in.readString());
        childLastNameFieldState = DynamicFields.fromString(in.readString());
        childBiologicalSexFieldState = DynamicFields.fromString(in.readString());
        childDateOfBirthFieldState = DynamicFields.fromString(in.readString());
        childLengthOfPregnancyFieldState = DynamicFields.fromString(in.readString());
        childParentalConcernsFieldState = DynamicFields.fromString(in.readString());
        childRelationToParentFieldState = DynamicFields.fromString(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the parcel constructor. Values are written as stored, so
        // normalization happens only when reading.
        dest.writeString(childFirstNameFieldState);
        dest.writeString(childLastNameFieldState);
        dest.writeString(childBiologicalSexFieldState);
        dest.writeString(childDateOfBirthFieldState);
        dest.writeString(childLengthOfPregnancyFieldState);
        dest.writeString(childParentalConcernsFieldState);
        dest.writeString(childRelationToParentFieldState);
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }

    /**
     * Android's parcel machinery uses this static field to rebuild instances. createFromParcel
     * delegates to the protected constructor, and newArray returns an array of null slots.
     */
    public static final Creator<ChildProfileDynamicFields> CREATOR = new Creator<ChildProfileDynamicFields>() {
        @Override
        public ChildProfileDynamicFields createFromParcel(Parcel in) {
            return new ChildProfileDynamicFields(in);
        }

        @Override
        public ChildProfileDynamicFields[] newArray(int size) {
            return new ChildProfileDynamicFields[size];
        }
    };

    public String getChildFirstNameFieldState() {
        return childFirstNameFieldState;
    }

    /**
     * Null or empty input is ignored and the current state is kept, so a setter cannot clear a
     * field; a new instance is the only way back to "".
     */
    public void setChildFirstNameFieldState(String childFirstNameFieldState) {
        if (!TextUtils.isEmpty(childFirstNameFieldState)) {
            this.childFirstNameFieldState = childFirstNameFieldState;
        }
    }

    public String getChildLastNameFieldState() {
        return childLastNameFieldState;
    }

    public void setChildLastNameFieldState(String childLastNameFieldState) {
        if (!TextUtils.isEmpty(childLastNameFieldState)) {
            this.childLastNameFieldState = childLastNameFieldState;
        }
    }

    public String getChildBiologicalSexFieldState() {
        return childBiologicalSexFieldState;
    }

    public void setChildBiologicalSexFieldState(String childBiologicalSexFieldState) {
        if (!TextUtils.isEmpty(childBiologicalSexFieldState)) {
            this.childBiologicalSexFieldState = childBiologicalSexFieldState;
        }
    }

    public String getChildDateOfBirthFieldState() {
        return childDateOfBirthFieldState;
    }

    public void setChildDateOfBirthFieldState(String childDateOfBirthFieldState) {
        if (!TextUtils.isEmpty(childDateOfBirthFieldState)) {
            this.childDateOfBirthFieldState = childDateOfBirthFieldState;
        }
    }

    public String getChildLengthOfPregnancyFieldState() {
        return childLengthOfPregnancyFieldState;
    }

    public void setChildLengthOfPregnancyFieldState(String childLengthOfPregnancyFieldState) {
        if (!TextUtils.isEmpty(childLengthOfPregnancyFieldState)) {
            this.childLengthOfPregnancyFieldState = childLengthOfPregnancyFieldState;
        }
    }

    public String getChildParentalConcernsFieldState() {
        return childParentalConcernsFieldState;
    }

    public void setChildParentalConcernsFieldState(String childParentalConcernsFieldState) {
        if (!TextUtils.isEmpty(childParentalConcernsFieldState)) {
            this.childParentalConcernsFieldState = childParentalConcernsFieldState;
        }
    }

    public String getChildRelationToParentFieldState() {
        return childRelationToParentFieldState;
    }

    /**
     * Same non-empty rule as the other setters. This is the last field written to and read from
     * the parcel.
     */
    public void setChildRelationToParentFieldState(String childRelationToParentFieldState) {
        if (!TextUtils.isEmpty(childRelationToParentFieldState)) {
            this.childRelationToParentFieldState = childRelationToParentFieldState;
        }
    }
}
