/*
 * Gson model of a user, returned by both the sign-in POST and the current-user GET, so the same
 * fields fill from whichever call answered. It carries id, name and email, the auth token, role
 * and trial flags, partner and clinic details, evaluation credits, the current profile and
 * submission ids, two lists of child profiles, a redirect and a user-guide visibility flag. Absent
 * keys leave ints at 0, booleans at false and strings and lists at null, so those defaults can
 * also mean "not sent". The getters and setters copy nothing and check nothing.
 */
package com.syravan.androidclient.cognoanetwork.profiles.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserResponse {

    @SerializedName("id")
    private int userId;

    /**
     * A reply without "auth_token" leaves this null, so a null here means the token was not sent
     * in that reply.
     */
    @SerializedName("auth_token")
    private String userAuthToken;

    @SerializedName("first_name")
    private String userFirstName;

    @SerializedName("last_name")
    private String userLastName;

    @SerializedName("email")
    private String userEmail;

    /**
     * The clinical, enterprise and patient keys each end in a question mark; the annotations must
     * keep that mark, or the flags silently stay false.
     */
    @SerializedName("is_clinical?")
    private boolean isUserClinical;

    @SerializedName("is_enterprise?")
    private boolean isUserEnterprise;

    @SerializedName("is_patient?")
    private boolean isUserPatient;

    @SerializedName("practice")
    private String practice;

    @SerializedName("clinical_trial")
    private String clinicalTrial;

    @SerializedName("partner")
    private String partner;

    /**
     * Held as a string rather than a number, so the id's text is kept as sent, and a numeric JSON
     * value is read as its text.
     */
    @SerializedName("partner_employer_id")
    private String partnerEmployerId;

    /**
     * This is a primitive count, so a reply without this key shows 0 credits, the same as a user
     * who has none.
     */
    @SerializedName("video_evaluation_credits")
    private int videoEvaluationCredits;

    @SerializedName("in_clinical_trial")
    private boolean isUserInClinicalTrial;

    @SerializedName("clinical_center")
    private String clinicalCenter;

    /**
     * The current profile id as an int, 0 when absent; nothing here checks it against the ids in
     * either profiles list.
     */
    @SerializedName("current_profile_id")
    private int currentChildProfileId;

    /**
     * Parsed into the same ChildProfileResponse type as "profiles"; each list is filled on its own
     * and is null when its key is missing.
     */
    @SerializedName("unscorable_profiles")
    private List<ChildProfileResponse> unscorableChildProfiles;

    @SerializedName("profiles")
    private List<ChildProfileResponse> childProfilesList;

    @SerializedName("current_submission_id")
    private int currentSubmissionId;

    @SerializedName("redirect")
    private String serverRedirect;

    /**
     * This key also ends in a question mark; when it is missing the flag is false, so the user
     * guide counts as not hidden.
     */
    @SerializedName("hide_user_manual?")
    private boolean shouldHideUserGuide;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserAuthToken() {
        return userAuthToken;
    }

    public void setUserAuthToken(String userAuthToken) {
        this.userAuthToken = userAuthToken;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public boolean isUserClinicalFlag() {
        return isUserClinical;
    }

    public void setIsUserClinical(boolean userClinical) {
        isUserClinical = userClinical;
    }

    public boolean isUserEnterpriseFlag() {
        return isUserEnterprise;
    }

    public void setUserEnterprise(boolean userEnterprise) {
        isUserEnterprise = userEnterprise;
    }

    public boolean isUserPatientFlag() {
        return isUserPatient;
    }

    public void setIsUserPatient(boolean userPatient) {
        isUserPatient = userPatient;
    }

    public String getPractice() {
        return practice;
    }

    public void setPractice(String practice) {
        this.practice = practice;
    }

    public String getClinicalTrial() {
        return clinicalTrial;
    }

    public void setClinicalTrial(String clinicalTrial) {
        this.clinicalTrial = clinicalTrial;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPartnerEmployerId() {
        return partnerEmployerId;
    }

    public void setPartnerEmployerId(String partnerEmployerId) {
        this.partnerEmployerId = partnerEmployerId;
    }

    public int getVideoEvaluationCredits() {
        return videoEvaluationCredits;
    }

    public void setVideoEvaluationCredits(int videoEvaluationCredits) {
        this.videoEvaluationCredits = videoEvaluationCredits;
    }

    public boolean isUserInClinicalTrialFlag() {
        return isUserInClinicalTrial;
    }

    public void setIsUserInClinicalTrial(boolean inClinicalTrial) {
        isUserInClinicalTrial = inClinicalTrial;
    }

    public String getClinicalCenter() {
        return clinicalCenter;
    }

    public void setClinicalCenter(String clinicalCenter) {
        this.clinicalCenter = clinicalCenter;
    }

    public int getCurrentChildProfileId() {
        return currentChildProfileId;
    }

    public void setCurrentChildProfileId(int currentChildProfileId) {
        this.currentChildProfileId = currentChildProfileId;
    }

    /**
     * Returns the stored list reference, so a caller's edits change this object's list, and null
     * comes back when the key was absent.
     */
    public List<ChildProfileResponse> getUnscorableChildProfiles() {
        return unscorableChildProfiles;
    }

    public void setUnscorableChildProfiles(List<ChildProfileResponse> unscorableChildProfiles) {
        this.unscorableChildProfiles = unscorableChildProfiles;
    }

    public List<ChildProfileResponse> getChildProfilesList() {
        return childProfilesList;
    }

    public void setChildProfilesList(List<ChildProfileResponse> childProfilesList) {
        this.childProfilesList = childProfilesList;
    }

    public int getCurrentSubmissionId() {
        return currentSubmissionId;
    }

    public void setCurrentSubmissionId(int currentSubmissionId) {
        this.currentSubmissionId = currentSubmissionId;
    }

    /**
     * Returns true only when the reply sent true for "hide_user_manual?"; a missing or false value
     * gives false.
     */
    public boolean shouldHideUserGuide() {
        return shouldHideUserGuide;
    }

    public void setShouldHideUserGuide(boolean shouldHideUserGuide) {
        this.shouldHideUserGuide = shouldHideUserGuide;
    }

    public String getServerRedirect() {
        return serverRedirect;
    }

    public void setServerRedirect(String serverRedirect) {
        this.serverRedirect = serverRedirect;
    }
}
