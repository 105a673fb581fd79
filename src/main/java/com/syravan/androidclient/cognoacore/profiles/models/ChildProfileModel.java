/*
 * Holds one child profile as plain mutable state: identity, birth details, relationship to the
 * user, diagnosis data, eligibility and consent flags, a redirect string and the latest
 * submission. The constructor fills every field except the parental concerns list, which stays
 * null until setChildParentalConcerns is called, and it logs the eligibility flag as the object is
 * built. Diagnosis and submission values are typed as Object, so a caller must know which concrete
 * type was stored before casting. The nested ConcernsModel pairs a concern id with its text.
 */
package com.syravan.androidclient.cognoacore.profiles.models;

import com.syravan.androidclient.logger.Clog;

import java.util.List;

public class ChildProfileModel {

    private int childProfileId;
    private String childFirstName;
    private String childLastName;
    private String childBiologicalSex;
    /**
     * Kept as the raw string passed in; nothing here parses or checks its format.
     */
    private String childDateOfBirth;
    private int childWeekOfPregnancy;
    private String childUserRelationship;
    /**
     * Typed as Object, so any value, including null, is accepted and returned unchanged.
     */
    private Object childOtherDiagnoses;
    private boolean isChildAgeOutOfRange;
    private boolean isEligible;
    private boolean isConsentRequired;
    private String serverRedirect;
    private Object latestSubmission;
    /**
     * Element type is Object, so entries need a cast by whoever reads them.
     */
    private List<Object> childPreviousDiagnosesList;
    /**
     * Not a constructor parameter, so it is null after construction until the setter supplies a
     * list.
     */
    private List<ConcernsModel> childParentalConcerns;


    /**
     * Parameters map one to one onto the fields of the same name; childParentalConcerns is the one
     * field left out.
     */
    public ChildProfileModel(int childProfileId, String childFirstName, String childLastName, String childBiologicalSex, String childDateOfBirth, int childWeekOfPregnancy, String childUserRelationship, Object childOtherDiagnoses, boolean isChildAgeOutOfRange, boolean isEligible, boolean isConsentRequired, String serverRedirect, Object latestSubmission, List<Object> childPreviousDiagnosesList) {
        this.childProfileId = childProfileId;
        this.childFirstName = childFirstName;
        this.childLastName = childLastName;
        this.childBiologicalSex = childBiologicalSex;
        this.childDateOfBirth = childDateOfBirth;
        this.childWeekOfPregnancy = childWeekOfPregnancy;
        this.childUserRelationship = childUserRelationship;
        this.childOtherDiagnoses = childOtherDiagnoses;
        this.isChildAgeOutOfRange = isChildAgeOutOfRange;
        this.isEligible = isEligible;
        this.isConsentRequired = isConsentRequired;
        this.serverRedirect = serverRedirect;
        this.latestSubmission = latestSubmission;
        this.childPreviousDiagnosesList = childPreviousDiagnosesList;

        // Writes the eligibility value to the debug log each time a profile is constructed.
        Clog.d("isEligible: " + isEligible);

    }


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
        return this.childBiologicalSex;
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

    /**
     * The getter is named isChildAgeOutOfRange while this setter carries an extra "Is", so a
     * search for one name will not find the other.
     */
    public void setIsChildAgeOutOfRange(boolean childAgeOutOfRange) {
        isChildAgeOutOfRange = childAgeOutOfRange;
    }

    public boolean getIsEligible() {
        return isEligible;
    }

    public void setIsEligible(boolean isEligible) {
        this.isEligible = isEligible;
    }

    public boolean getIsConsentRequired() {
        return isConsentRequired;
    }

    public void setIsConsentRequired(boolean isConsentRequired) {
        this.isConsentRequired = isConsentRequired;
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
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public List<Object> getChildPreviousDiagnosesList() {
        return childPreviousDiagnosesList;
    }

    public void setChildPreviousDiagnosesList(List<Object> childPreviousDiagnosesList) {
        this.childPreviousDiagnosesList = childPreviousDiagnosesList;
    }

    /**
     * Returns null unless setChildParentalConcerns has been called.
     */
    public List<ConcernsModel> getChildParentalConcerns() {
        return childParentalConcerns;
    }

    public void setChildParentalConcerns(List<ConcernsModel> childParentalConcerns) {
        this.childParentalConcerns = childParentalConcerns;
    }

    /**
     * Static nested class, so an instance holds no reference to a ChildProfileModel. With no
     * constructor defined, concernId starts at 0 and concernText at null until the setters run.
     */
    public static class ConcernsModel {
        private int concernId;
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
