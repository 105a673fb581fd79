/*
 * Holds a user account as sent by the server, with Gson mapping the annotated fields by their JSON
 * keys. Two more values, appEntryPoint and prefilledProfile, have no @SerializedName key. Account
 * type is not read from a stored flag: isClinicalTrial, isEnterprise and isPatient each test
 * whether their matching string field is non-empty. The profile list and currentProfileId work
 * together, because getCurrentUserProfile searches the list for the profile whose id equals
 * currentProfileId. toString dumps every declared field by reflection, just as Profile does.
 */
package com.syravan.androidclient.core.base.models;

import android.text.TextUtils;

import com.syravan.androidclient.logger.Clog;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to store user's information which is received
 * from the server of the application.
 */

public class User implements Serializable {
    @SerializedName("id")
    private int id;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("video_evaluation_credits")
    private int videoEvaluationCredit;

    @SerializedName("current_profile_id")
    private int currentProfileId;

    /**
     * This can be null when the JSON has no "profiles" key or when setProfileList stores null.
     * getProfileList, getProfileSize and getCurrentUserProfile each check for that case.
     */
    @SerializedName("profiles")
    private List<Profile> profileList;

    @SerializedName("current_submission_id")
    private int currentSubmissionId;

    /**
     * The key includes the trailing question mark, like Profile's "requires_consent?".
     */
    @SerializedName("hide_user_manual?")
    private boolean shouldHideUserGuide;

    @SerializedName("redirect")
    private String redirect;

    @SerializedName("practice")
    private String practice;
    @SerializedName("clinical_trial")
    private String clinicalTrial;
    @SerializedName("partner_employer_id")
    private String partnerEmployerId;
    @SerializedName("partner")
    private String partner;
    @SerializedName("clinical_center")
    private String clinicalCenter;

    public AppEntryPoint getAppEntryPoint() {
        return appEntryPoint;
    }

    public UserPrefilledProfile getPrefilledProfile() {
        return prefilledProfile;
    }

    /**
     * Ways for app to enter app initially.
     */
    public enum AppEntryPoint {
        RESET,
        QUESTIONNAIRE_INTRO,
        CHILD_PROFILE,
        CONCERNS,
        VIDEO_INTRO,
        VIDEO_SCENARIO,
        HOME,
        FAMILY_PROFILE
    }

    /**
     * Starts at RESET when the object is constructed; setAppEntryPoint replaces it.
     */
    private AppEntryPoint appEntryPoint = AppEntryPoint.RESET;
    private UserPrefilledProfile prefilledProfile;

    public User(){

    }

    /**
     * The three boolean flags are stored in the deprecated fields at the end of the class.
     * isClinicalTrial, isEnterprise and isPatient answer from the clinicalTrial, partner and
     * practice strings instead, so passing true together with an empty string still reports false.
     */
    public User(int id, String authToken, String firstName,
                String lastName, String email, boolean isClinicalTrial,
                boolean isEnterprise, boolean isPatient, String practice, String clinicalTrial,
                String partner, String partnerEmployerId, int videoEvaluationCredit,
                String clinicalCenter, int currentProfileId, List<Profile> profileList,
                int currentSubmissionId, boolean shouldHideUserGuide, String redirect) {
        this.id = id;
        this.authToken = authToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.isClinicalTrial = isClinicalTrial;
        this.isEnterprise = isEnterprise;
        this.isPatient = isPatient;
        this.practice = practice;
        this.clinicalTrial = clinicalTrial;
        this.partner = partner;
        this.partnerEmployerId = partnerEmployerId;
        this.videoEvaluationCredit = videoEvaluationCredit;
        this.clinicalCenter = clinicalCenter;
        this.currentProfileId = currentProfileId;
        this.profileList = profileList;
        this.currentSubmissionId = currentSubmissionId;
        this.shouldHideUserGuide = shouldHideUserGuide;
        this.redirect = redirect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String token) {
        this.authToken = token;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getRedirect() {
        return this.redirect;
    }

    public void setVideoEvaluationCredit(int videoEvaluationCredit) {
        this.videoEvaluationCredit = videoEvaluationCredit;
    }


    public int getVideoEvaluationCredit() {
        return videoEvaluationCredit;
    }

    public void setCurrentProfileId(int currentProfileId) {
        this.currentProfileId = currentProfileId;
    }

    public int getCurrentProfileId() {
        return currentProfileId;
    }

    public void setCurrentSubmissionId(int currentSubmissionId) {
        this.currentSubmissionId = currentSubmissionId;
    }


    public int getCurrentSubmissionId() {
        return currentSubmissionId;
    }

    public String getClinicalCenter() {
        return clinicalCenter;
    }

    public void setClinicalCenter(String clinicalCenter) {
        this.clinicalCenter = clinicalCenter;
    }

    /**
     * Returns true when clinicalTrial is neither null nor empty. TextUtils.isEmpty does not trim,
     * so a value of " " counts as present.
     */
    public boolean isClinicalTrial() {
        return !TextUtils.isEmpty(clinicalTrial);
    }

    /**
     * Enterprise status depends only on the partner string; partnerEmployerId plays no part in it.
     */
    public boolean isEnterprise() {
        return !TextUtils.isEmpty(partner);
    }

    /**
     * Patient status depends only on the practice string, with the same non-empty rule as
     * isClinicalTrial.
     */
    public boolean isPatient() {
        return !TextUtils.isEmpty(practice);
    }

    public void setPractice(String practice) {
        this.practice = practice;
    }

    public String getPractice() {
        return this.practice;
    }

    public void setClinicalTrial(String clinicalTrial) {
        this.clinicalTrial = clinicalTrial;
    }

    public String getClinicalTrial() {
        return this.clinicalTrial;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPartner() {
        return this.partner;
    }

    public void setPartnerEmployerId(String partnerEmployerId) {
        this.partnerEmployerId = partnerEmployerId;
    }

    public String getPartnerEmployerId() {
        return partnerEmployerId;
    }

    public void setProfileList(List<Profile> profileList) {
        this.profileList = profileList;
    }


    /**
     * The new empty list is stored in profileList, so profiles a caller adds to the returned list
     * stay on this user.
     */
    public List<Profile> getProfileList() {
        if(profileList == null) {
            profileList = new ArrayList<>();
        }
        return profileList;

    }

    /**
     * Unlike getProfileList, this returns 0 for a null list without creating one.
     */
    public int getProfileSize() {
        if (profileList == null) {
            return 0;
        }
        return profileList.size();
    }

    /**
     * Walks the list in order and returns the first profile whose id equals currentProfileId. For
     * example, with currentProfileId 7 and profiles with ids 3 and 7, it returns the second
     * profile. It returns null when nothing matches or when the list is null or empty.
     */
    public Profile getCurrentUserProfile() {
        if (profileList != null && profileList.size() > 0) {
            for (Profile userProfile : profileList) {
                if (userProfile.getId() == currentProfileId) {
                    return userProfile;
                }
            }
        } else {
            // This error is logged only for a missing or empty list; an id with no match returns
            // null without any log entry.
            Clog.e("Either profileList == null || profileList.size() == 0");
        }
        return null;
    }

    public boolean shouldHideUserGuide() {
        return shouldHideUserGuide;
    }

    public void setShouldHideUserGuide(boolean shouldHideUserGuide) {
        this.shouldHideUserGuide = shouldHideUserGuide;
    }

    public void setAppEntryPoint(AppEntryPoint appEntryPoint) {
        this.appEntryPoint = appEntryPoint;
    }

    public void setPrefilledProfile(UserPrefilledProfile prefilledProfile) {
        this.prefilledProfile = prefilledProfile;
    }

    @Override
    public String toString() {
        // Follows the same format as Profile.toString. Nested profiles print through
        // Profile.toString. prefilledProfile prints with the default Object.toString, because
        // UserPrefilledProfile defines none.
        StringBuilder buffer = new StringBuilder();
        String newline = System.getProperty("line.separator");
        buffer.append(getClass().getName());
        buffer.append("Object {");
        buffer.append(newline);


        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            buffer.append(" ");
            try {
                buffer.append(field.getName());
                buffer.append(": ");

                buffer.append(field.get(this));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            buffer.append(newline);
        }
        buffer.append("}");
        return buffer.toString();
    }

    @Deprecated
    private boolean isClinicalTrial;
    @Deprecated
    private boolean isEnterprise;
    @Deprecated
    private boolean isPatient;
}
