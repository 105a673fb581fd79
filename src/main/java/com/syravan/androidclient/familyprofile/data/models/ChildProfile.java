/*
 * Holds one child profile as the server returns it, read by Gson through the SerializedName keys,
 * with a nested bean for each concern. toString walks the fields declared on the class by
 * reflection, so a new field shows up in it without any other edit.
 */
package com.syravan.androidclient.familyprofile.data.models;

import androidx.annotation.NonNull;

import com.syravan.androidclient.logger.Clog;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.List;

//
// Model for a single child's profile
//
public class ChildProfile {

    /**
     * Unlike ChildInputData, this model carries the server's ID for the child.
     */
    @SerializedName("id")
    private int childId;

    @SerializedName("first_name")
    private String childFirstName;

    @SerializedName("last_name")
    private String childLastName;

    @SerializedName("biological_sex")
    private String childBiologicalSex;

    @SerializedName("date_of_birth")
    private String childDateOfBirth;

    /**
     * A plain int with no undetermined default, so a missing week reads as 0 rather than the -2
     * that ChildInputData uses.
     */
    @SerializedName("week_of_pregnancy")
    private int childMotherWeekOfPregnancy;

    @SerializedName("user_relationship")
    private String childUserRelationship;

    /**
     * Typed Object, so Gson stores whatever JSON shape arrives here: a map, list, string, number
     * or boolean.
     */
    @SerializedName("other_diagnoses")
    private Object childOtherDiagnoses;

    @SerializedName("age_out_of_range")
    private boolean isChildAgeOutOfRange;

    @SerializedName("eligible")
    private boolean isEligible;

    /**
     * The JSON key ends in a question mark. The field is typed Object, so callers must check its
     * runtime type before treating it as a boolean.
     */
    @SerializedName("requires_consent?")
    private Object isConsentRequired;

    /**
     * The element type is left open, so Gson fills the list with the same generic maps, lists and
     * scalars it uses for the Object fields.
     */
    @SerializedName("previous_diagnoses")
    private List<?> childPreviousDiagnoses;

    @SerializedName("concerns")
    private List<ConcernsBean> concerns;

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getChildFirstName() {
        return childFirstName;
    }

    public void setChildFirstName(String childFirstName) {
        this.childFirstName = childFirstName;
    }

    public String getChildLastName() {
        return childLastName;
    }

    public void setChildLastName(String childLastName) {
        this.childLastName = childLastName;
    }

    public String getChildBiologicalSex() {
        return childBiologicalSex;
    }

    public void setChildBiologicalSex(String childBiologicalSex) {
        this.childBiologicalSex = childBiologicalSex;
    }

    public String getChildDateOfBirth() {
        return childDateOfBirth;
    }

    public void setChildDateOfBirth(String childDateOfBirth) {
        this.childDateOfBirth = childDateOfBirth;
    }

    public int getChildMotherWeekOfPregnancy() {
        return childMotherWeekOfPregnancy;
    }

    public void setChildMotherWeekOfPregnancy(int childMotherWeekOfPregnancy) {
        this.childMotherWeekOfPregnancy = childMotherWeekOfPregnancy;
    }

    public String getChildUserRelationship() {
        return childUserRelationship;
    }

    public void setChildUserRelationship(String childUserRelationship) {
        this.childUserRelationship = childUserRelationship;
    }

    public Object getChildOtherDiagnoses() {
        return childOtherDiagnoses;
    }

    public void setChildOtherDiagnoses(Object childOtherDiagnoses) {
        this.childOtherDiagnoses = childOtherDiagnoses;
    }

    public boolean getIsChildAgeOutOfRange() {
        return isChildAgeOutOfRange;
    }

    public void setIsChildAgeOutOfRange(boolean isChildAgeOutOfRange) {
        this.isChildAgeOutOfRange = isChildAgeOutOfRange;
    }

    public boolean getIsEligible() {
        return isEligible;
    }

    public void setIsEligible(boolean isEligible) {
        this.isEligible = isEligible;
    }

    public Object getIsConsentRequired() {
        return isConsentRequired;
    }

    public void setIsConsentRequired(Object isConsentRequired) {
        this.isConsentRequired = isConsentRequired;
    }

    public List<?> getChildPreviousDiagnoses() {
        return childPreviousDiagnoses;
    }

    public void setChildPreviousDiagnoses(List<?> childPreviousDiagnoses) {
        this.childPreviousDiagnoses = childPreviousDiagnoses;
    }

    public List<ConcernsBean> getConcerns() {
        return concerns;
    }

    public void setConcerns(List<ConcernsBean> concerns) {
        this.concerns = concerns;
    }

    /**
     * Output starts with the class name run straight into "Object {", e.g.
     * com.syravan.androidclient.familyprofile.data.models.ChildProfileObject {, then one " name:
     * value" line per field. getDeclaredFields returns fields in no set order, so the lines need
     * not follow declaration order.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");

        result.append( this.getClass().getName() );
        result.append( "Object {" );
        result.append(newLine);

        //determine fields declared in this class only (no fields of superclass)
        Field[] fields = this.getClass().getDeclaredFields();

        //print field names paired with their values
        for (Field field: fields) {
            result.append(" ");

            // Caught per field, so a field that can't be read leaves only its name and colon, and
            // the loop goes on.
            try {
                // Values go through StringBuilder.append(Object): null prints as null, and each
                // ConcernsBean prints with Object's default toString because the bean defines
                // none.
                result.append(field.getName());
                result.append(": ");

                //requires access to private field:
                result.append(field.get(this));
            } catch ( IllegalAccessException ex ) {
                Clog.e(ex,"Failed to convert Child Profile to String.");
            }
            result.append(newLine);
        }
        result.append("}");

        return result.toString();
    }

    /**
     * One entry of the concerns array, a numeric ID and its text, which Gson fills through the
     * private fields.
     */
    static class ConcernsBean {

        @SerializedName("id")
        private int concernId;

        @SerializedName("text")
        private String concernText;

        public int getConcernId() {
            return concernId;
        }

        public void setConcernId(int concernId) {
            this.concernId = concernId;
        }

        public String getConcernText() {
            return concernText;
        }

        public void setConcernText(String concernText) {
            this.concernText = concernText;
        }
    }
}
