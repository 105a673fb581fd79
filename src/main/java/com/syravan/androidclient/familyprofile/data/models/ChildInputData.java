/*
 * Holds one child's entered profile: names, birth date, sex, pregnancy week, relationship and
 * chosen concern IDs, plus public flags that validation sets and the form reads. Gson maps it by
 * the SerializedName keys, and Parcelable carries it through saved state. toJSON builds the
 * request body, keeping only the fields whose dynamic-field state lets them be shown.
 */
package com.syravan.androidclient.familyprofile.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.syravan.androidclient.core.dynamicfields.ChildProfileDynamicFields;
import com.syravan.androidclient.core.dynamicfields.DynamicFields;
import com.syravan.androidclient.logger.Clog;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildInputData implements Parcelable {
    //  Default value of birth week when the length of pregnancy is not determined
    public static final int BIRTH_WEEK_UNDETERMINED = -2;

    @SerializedName("first_name")
    private String edtChildFirstName;

    @SerializedName("last_name")
    private String edtChildLastName;

    @SerializedName("biological_sex")
    private String childBiologicalSex;

    @SerializedName("date_of_birth")
    private String childBirthDate;

    /**
     * Starts undetermined, so a child whose week was never set sends no week_of_pregnancy value.
     */
    @SerializedName("week_of_pregnancy")
    private int lengthOfPregnancy = BIRTH_WEEK_UNDETERMINED;

    @SerializedName("user_relationship")
    private String userRelationship;

    /**
     * Null means no concerns chosen yet; getSelectedConcerns in the view model then reports every
     * checklist item unchecked.
     */
    @SerializedName("concern_ids")
    private ArrayList<Integer> concernIds = null;

    /**
     * These start false by Java default until validateFields or clearValidationStatus in the pager
     * adapter sets them; true means the field has no error to show.
     */
    public boolean firstNameValid;
    public boolean lastNameValid;
    public boolean birthDateValid;
    public boolean biologicalSexValid;

    public ChildInputData() {}

    /**
     * Sets only the names and birth date; sex, relationship and concerns stay null, and the
     * pregnancy week stays undetermined.
     */
    public ChildInputData(String firstName, String lastName, String bday) {
        edtChildFirstName = firstName;
        edtChildLastName = lastName;
        childBirthDate = bday;
    }

    /**
     * Reads in the same order writeToParcel writes: first name, last name, birth date, sex,
     * pregnancy week, relationship, concern IDs. Any change must be made to both.
     */
    private ChildInputData(Parcel in) {
        edtChildFirstName = in.readString();
        edtChildLastName = in.readString();
        childBirthDate = in.readString();
        childBiologicalSex = in.readString();
        lengthOfPregnancy = in.readInt();
        userRelationship = in.readString();
        // writeList writes a null list as absent, and readArrayList returns null for it, so a
        // child with no concerns comes back with null.
        concernIds = in.readArrayList(Integer.class.getClassLoader());
    }

    public String getEdtChildFirstName() {
        return edtChildFirstName;
    }

    public void setEdtChildFirstName(String edtChildFirstName) {
        this.edtChildFirstName = edtChildFirstName;
    }

    public String getEdtChildLastName() {
        return edtChildLastName;
    }

    public void setEdtChildLastName(String edtChildLastName) {
        this.edtChildLastName = edtChildLastName;
    }

    public String getChildBiologicalSex() {
        return childBiologicalSex;
    }

    public void setChildBiologicalSex(String childBiologicalSex) {
        this.childBiologicalSex = childBiologicalSex;
    }

    public String getChildBirthDate() {
        return childBirthDate;
    }

    public void setChildBirthDate(String childBirthDate) {
        this.childBirthDate = childBirthDate;
    }

    public int getLengthOfPregnancy() {
        return lengthOfPregnancy;
    }


    /**
     * Helper method for posting lengthOfPregnancy data to the server
     */
    @Nullable
    public Object getOriginalLengthOfPregnancy() {
        int pregnancyLength = getLengthOfPregnancy();
        Clog.d("length of pregnancy: " + pregnancyLength);

        // Both -2 and -1 count as no answer and become null; any other int is boxed. Example: 38
        // gives Integer 38, and -1 gives null, which toJSON passes on to put.
        if (pregnancyLength == BIRTH_WEEK_UNDETERMINED || pregnancyLength == -1) {
            return null;
        } else {
            return pregnancyLength;
        }
    }

    public void setLengthOfPregnancy(int lengthOfPregnancy) {
        this.lengthOfPregnancy = lengthOfPregnancy;
    }

    public String getUserRelationship() {
        return userRelationship;
    }

    public void setUserRelationship(String userRelationship) {
        this.userRelationship = userRelationship;
    }

    public ArrayList<Integer> getConcernIds() {
        return concernIds;
    }

    public void setConcernIds(ArrayList<Integer> concernIds) {
        this.concernIds = concernIds;
    }

    /**
     * Returns null rather than a partial object when any put throws, so callers must handle null.
     */
    public JSONObject toJSON(ChildProfileDynamicFields dynamicFields) {
        JSONObject j = new JSONObject();

        try {
            // Each key is written only if shouldShowField accepts its state. JSONObject.put with a
            // null value removes the key, so an unset name or an undetermined week is left out of
            // the object.
            if (DynamicFields.shouldShowField(dynamicFields.getChildFirstNameFieldState())) {
                j.put("first_name", getEdtChildFirstName());
            }

            if (DynamicFields.shouldShowField(dynamicFields.getChildLastNameFieldState())) {
                j.put("last_name", getEdtChildLastName());
            }

            if (DynamicFields.shouldShowField(dynamicFields.getChildDateOfBirthFieldState())) {
                j.put("date_of_birth", getChildBirthDate());
            }

            if (DynamicFields.shouldShowField(dynamicFields.getChildBiologicalSexFieldState())) {
                j.put("biological_sex", getChildBiologicalSex());
            }

            if (DynamicFields.shouldShowField(dynamicFields.getChildLengthOfPregnancyFieldState())) {
                j.put("week_of_pregnancy", getOriginalLengthOfPregnancy());
            }

            if (DynamicFields.shouldShowField(dynamicFields.getChildRelationToParentFieldState())) {
                j.put("user_relationship", getUserRelationship());
            }

            if (DynamicFields.shouldShowField(dynamicFields.getChildParentalConcernsFieldState())) {
                j.put("concern_ids", new JSONArray(getConcernIds()));
            }
        } catch (Exception e) {
            Clog.e(e,"An error occurred encoding ChildInputData to JSON");
            j = null;
        }

        return j;
    }

    /**
     * Lets Android rebuild instances from a parcel through the private Parcel constructor.
     */
    public static final Parcelable.Creator<ChildInputData> CREATOR = new Parcelable.Creator<ChildInputData>() {
        public ChildInputData createFromParcel(Parcel in) {
            return new ChildInputData(in);
        }

        public ChildInputData[] newArray(int size) {
            return new ChildInputData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Validation flags are not written, so they are lost across a parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel outState, int flags) {
        outState.writeString(edtChildFirstName);
        outState.writeString(edtChildLastName);
        outState.writeString(childBirthDate);
        outState.writeString(childBiologicalSex);
        outState.writeInt(lengthOfPregnancy);
        outState.writeString(userRelationship);
        outState.writeList(concernIds);
    }

    /**
     * Log text only; null fields print as null, and the concern IDs and validation flags are not
     * included.
     */
    public String toString() {
        return new StringBuffer()
                .append("First Name: " + edtChildFirstName + "\n")
                .append("Last Name: " + edtChildLastName + "\n")
                .append("DOB: " + childBirthDate + "\n")
                .append("sex: " + childBiologicalSex + "\n")
                .append("week: " + lengthOfPregnancy + "\n")
                .append("relationship: " + userRelationship + "\n")
                .toString();
    }
}
