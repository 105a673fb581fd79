/*
 * Holds a user's account state as mutable fields: id and auth token, name and email, role flags,
 * affiliation strings, evaluation credits, the selected child profile and submission ids, two
 * lists of ChildProfileModel, a user-guide flag and a redirect string. It can be built empty and
 * filled through setters, or filled at once through the full constructor, whose parameters follow
 * the order the fields are declared in. Ids and lists are stored independently: nothing here
 * checks that currentChildProfileId matches a profile in childProfilesList or
 * unscorableChildProfiles. Getters return stored references as they are, with no copying or
 * validation.
 */
package com.syravan.androidclient.cognoacore.profiles.models;

import java.util.List;

public class UserModel {

    private int userId;
    /**
     * Stored as a plain string with no check for null or emptiness.
     */
    private String userAuthToken;
    private String userEmail;
    private String userFirstName;
    private String userLastName;
    private boolean isUserClinical;
    private boolean isUserEnterprise;
    private boolean isUserPatient;
    private String practice;
    private String clinicalTrial;
    private String partner;
    private String partnerEmployerId;
    /**
     * Plain int; the setter accepts any value, including zero or negatives.
     */
    private int videoEvaluationCredits;
    private boolean isUserInClinicalTrial;
    private String clinicalCenter;
    /**
     * Holds an id only; it is not tied to either profile list and is not checked against them.
     */
    private int currentChildProfileId;
    /**
     * Kept separate from childProfilesList; nothing here moves profiles between the two lists or
     * keeps them disjoint.
     */
    private List<ChildProfileModel> unscorableChildProfiles;
    private List<ChildProfileModel> childProfilesList;
    private int currentSubmissionId;
    private boolean shouldHideUserGuide;
    private String serverRedirect;

    /**
     * Leaves every field at its Java default: ints 0, booleans false, strings and lists null.
     * Until setters run, the list getters return null rather than empty lists.
     */
    public UserModel() {

    }

    /**
     * Adjacent parameters share types, for example three booleans for clinical, enterprise and
     * patient, and strings for practice, trial, partner and employer id. Swapping two of them
     * compiles without error, so argument order at call sites must follow this signature exactly.
     */
    public UserModel(int userId, String userAuthToken, String userEmail,
                     String userFirstName, String userLastName, boolean isUserClinical,
                     boolean isUserEnterprise, boolean isUserPatient, String practice,
                     String clinicalTrial, String partner, String partnerEmployerId, int
                             videoEvaluationCredits, boolean isUserInClinicalTrial,
                     String clinicalCenter, int currentChildProfileId,
                     List<ChildProfileModel> unscorableChildProfiles,
                     List<ChildProfileModel> childProfilesList, int currentSubmissionId,
                     boolean shouldHideUserGuide, String serverRedirect) {
        this.userId = userId;
        this.userAuthToken = userAuthToken;
        this.userEmail = userEmail;
        this.userFirstName = userFirstName;
        this.userLastName = userLastName;
        this.isUserClinical = isUserClinical;
        this.isUserEnterprise = isUserEnterprise;
        this.isUserPatient = isUserPatient;
        this.practice = practice;
        this.clinicalTrial = clinicalTrial;
        this.partner = partner;
        this.partnerEmployerId = partnerEmployerId;
        this.videoEvaluationCredits = videoEvaluationCredits;
        this.isUserInClinicalTrial = isUserInClinicalTrial;
        this.clinicalCenter = clinicalCenter;
        this.currentChildProfileId = currentChildProfileId;
        this.unscorableChildProfiles = unscorableChildProfiles;
        this.childProfilesList = childProfilesList;
        this.currentSubmissionId = currentSubmissionId;
        this.shouldHideUserGuide = shouldHideUserGuide;
        this.serverRedirect = serverRedirect;
    }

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

    /**
     * Boolean getters here end in "Flag", and their setters use a different stem, as in
     * isUserClinicalFlag paired with setIsUserClinical.
     */
    public boolean isUserClinicalFlag() {
        return isUserClinical;
    }

    public void setIsUserClinical(boolean userClinical) {
        isUserClinical = userClinical;
    }

    public boolean isUserEnterpriseFlag() {
        return isUserEnterprise;
    }

    /**
     * Unlike the neighbouring setters, this name has no "Is" after "set".
     */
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

    public void setIsUserInClinicalTrial(boolean userInClinicalTrial) {
        isUserInClinicalTrial = userInClinicalTrial;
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
     * Returns the stored list reference, so changes made by the caller affect this model directly.
     */
    public List<ChildProfileModel> getUnscorableChildProfiles() {
        return unscorableChildProfiles;
    }

    public void setUnscorableChildProfiles(List<ChildProfileModel> unscorableChildProfiles) {
        this.unscorableChildProfiles = unscorableChildProfiles;
    }

    public List<ChildProfileModel> getChildProfilesList() {
        return childProfilesList;
    }

    /**
     * Stores the given list reference as is; later changes to that list by the caller are visible
     * here.
     */
    public void setChildProfilesList(List<ChildProfileModel> childProfilesList) {
        this.childProfilesList = childProfilesList;
    }

    public int getCurrentSubmissionId() {
        return currentSubmissionId;
    }

    public void setCurrentSubmissionId(int currentSubmissionId) {
        this.currentSubmissionId = currentSubmissionId;
    }

    /**
     * The getter has the same name as the field, with no get or is prefix.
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
