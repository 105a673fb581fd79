/*
 * Gson model of one child profile inside a user reply: names, sex, birth date, pregnancy week,
 * relationship, diagnoses, concerns, eligibility flags, a redirect and the last submission.
 * Parsing fills each field by its JSON key, and the getters and setters read and change the fields
 * without checks. Keys missing from the JSON leave ints at 0, booleans at false and objects and
 * lists at null, so a 0 id looks the same as an absent one. Concerns is a static nested class, so
 * each list element is built on its own without an outer instance.
 */
package com.syravan.androidclient.cognoanetwork.profiles.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildProfileResponse {

    /**
     * This is a primitive id, so a reply with no "id" key leaves it at 0 rather than failing.
     */
    @SerializedName("id")
    private int childProfileId;

    @SerializedName("first_name")
    private String childFirstName;

    @SerializedName("last_name")
    private String childLastName;

    @SerializedName("biological_sex")
    private String childBiologicalSex;

    /**
     * The birth date is held as the raw JSON string; no date format is parsed or checked here.
     */
    @SerializedName("date_of_birth")
    private String childDateOfBirth;

    /**
     * This field is also primitive, so a profile without this key reports week 0.
     */
    @SerializedName("week_of_pregnancy")
    private int childWeekOfPregnancy;

    @SerializedName("user_relationship")
    private String childUserRelationship;

    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: a map for an object,
     * a list for an array, a Double for a number, or a String or Boolean.
     */
    @SerializedName("other_diagnoses")
    private Object childOtherDiagnoses;

    /**
     * The elements are untyped for the same reason, so a numeric entry such as 3 comes back as the
     * Double 3.0.
     */
    @SerializedName("previous_diagnoses")
    private List<Object> childPreviousDiagnosesList;

    /**
     * Each JSON object in "concerns" becomes a Concerns holding its id and text, and the list is
     * null when the key is missing.
     */
    @SerializedName("concerns")
    private List<Concerns> childParentalConcerns;

    @SerializedName("age_out_of_range")
    private boolean isChildAgeOutOfRange;

    @SerializedName("eligible")
    private boolean isEligible;

    /**
     * The JSON key includes the trailing question mark, so the annotation must keep it for the
     * flag to be read; otherwise the flag stays false.
     */
    @SerializedName("requires_consent?")
    private boolean isConsentRequired;

    @SerializedName("redirect")
    private String serverRedirect;

    /**
     * This field is untyped like the diagnoses, so a JSON object here arrives as a map, not as a
     * model class.
     */
    @SerializedName("last_submission")
    private Object latestSubmission;

    public int getChildProfileId() {
        return childProfileId;
    }

    public void setChildProfileId(int childProfileId) {
        this.childProfileId = childProfileId;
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

    public int getChildWeekOfPregnancy() {
        return childWeekOfPregnancy;
    }

    public void setChildWeekOfPregnancy(int childWeekOfPregnancy) {
        this.childWeekOfPregnancy = childWeekOfPregnancy;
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

    public boolean isChildAgeOutOfRange() {
        return isChildAgeOutOfRange;
    }

    public void setIsChildAgeOutOfRange(boolean childAgeOutOfRange) {
        isChildAgeOutOfRange = childAgeOutOfRange;
    }

    public boolean getIsEligible() {
        return isEligible;
    }

    public void setIsEligible(boolean eligible) {
        isEligible = eligible;
    }

    public boolean getIsConsentRequired() {
        return isConsentRequired;
    }

    public void setIsConsentRequired(boolean consentRequired) {
        isConsentRequired = consentRequired;
    }

    public String getServerRedirect() {
        return serverRedirect;
    }

    public void setServerRedirect(String serverRedirect) {
        this.serverRedirect = serverRedirect;
    }

    public Object getLatestSubmission() {
        return latestSubmission;
    }

    public void setLatestSubmission(Object latestSubmission) {
        this.latestSubmission = latestSubmission;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object; it is
     * null when the key was absent.
     */
    public List<Object> getChildPreviousDiagnosesList() {
        return childPreviousDiagnosesList;
    }

    public void setChildPreviousDiagnosesList(List<Object> childPreviousDiagnosesList) {
        this.childPreviousDiagnosesList = childPreviousDiagnosesList;
    }

    public List<Concerns> getChildParentalConcerns() {
        return childParentalConcerns;
    }

    public void setChildParentalConcerns(List<Concerns> childParentalConcerns) {
        this.childParentalConcerns = childParentalConcerns;
    }

    /**
     * Holds one parental concern, a numeric id and its text, read from one JSON object in the
     * "concerns" array.
     */
    public static class  Concerns {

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
