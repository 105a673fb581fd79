/*
 * Gives the rest of the app one object for session values: stored preferences, the analytics
 * client, push and auth tokens, ids, child profile fields, flags and cached lists. Two managers
 * built on the same SyravanData see each other's writes and resets. Several wrappers call
 * SyravanData methods with different names. For example, getSavedAssessmentQuestions reads
 * getSaveAssessmentQuestionsModel, and getAdviceSearchResultList reads getAdviceResultList.
 */
package com.syravan.androidclient.core.base;

import android.content.Context;

import com.syravan.androidclient.cognoacore.legaldocs.models.LegalDocument;
import com.syravan.androidclient.cognoacore.utils.ObscuredSharedPreferences;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.core.s3upload.UploadManager;
import com.syravan.androidclient.expertadvice.advicedetails.models.GroupFeed;
import com.syravan.androidclient.expertadvice.main.models.AdviceSearchResult;
import com.syravan.androidclient.expertadvice.main.models.Group;
import com.syravan.androidclient.questionnaire.data.models.PreviousAnswersModel;
import com.syravan.androidclient.recommendations.main.models.Recommendation;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.List;

/**
 * A thin facade: every getter and setter forwards to the shared SyravanData and keeps no state of
 * its own, so behaviour on null values and persistence is whatever SyravanData does.
 */
public class SyravanManager {

    /**
     * Set once in the constructor and never null-checked, so a null argument fails with a
     * NullPointerException at the first getter or setter call.
     */
    private final SyravanData syravanData;


    public SyravanManager(SyravanData syravanData) {
        this.syravanData = syravanData;
    }


    /**
     * Returns the obscured preferences held by SyravanData; the setter replaces that instance for
     * every caller that shares it.
     */
    public ObscuredSharedPreferences getAppSharedPrefs() {
        return syravanData.getSharedPrefs();
    }

    public void setAppSharedPrefs(ObscuredSharedPreferences appSharedPrefs) {
        syravanData.setSharedPrefs(appSharedPrefs);
    }

    public MixpanelAPI getMixpanel() {
        return syravanData.getMixpanel();
    }

    /**
     * Forwards to setMixpanel, the counterpart of the getMixpanel call above.
     */
    public void setMixpanelInstance(MixpanelAPI mixpanelAPI) {
        syravanData.setMixpanel(mixpanelAPI);
    }

    public String getFCMToken() {
        return syravanData.getFCMToken();
    }

    /**
     * Returns the boolean result from SyravanData unchanged; this wrapper adds no meaning of its
     * own.
     */
    public boolean setFCMToken(String fcmToken) {
        return syravanData.setFCMToken(fcmToken);
    }

    public String getSubmissionId() {
        return syravanData.getSubmissionId();
    }

    public void setSubmissionId(String submissionId) {
        syravanData.setSubmissionId(submissionId);
    }

    public boolean hasRegisteredIntercomUser() {
        return syravanData.hasRegisteredIntercomUser();
    }

    public void setHasRegisteredIntercomUser(boolean hasRegisteredIntercomUser) {
        syravanData.setHasRegisteredIntercomUser(hasRegisteredIntercomUser);
    }

    /**
     * There is no matching getter here; the upload manager is only handed on to SyravanData.
     */
    public void setUploadManager(UploadManager uploadManager) {
        syravanData.setUploadManager(uploadManager);
    }

    /**
     * Reads getSaveAssessmentQuestionsModel, which pairs with setSaveAssessmentQuestions, used by
     * both the setter and the reset below.
     */
    public List<PreviousAnswersModel> getSavedAssessmentQuestions() {
        return syravanData.getSaveAssessmentQuestionsModel();
    }

    public void setSavedAssessmentQuestions(List<PreviousAnswersModel> savedAssessmentQuestions) {
        syravanData.setSaveAssessmentQuestions(savedAssessmentQuestions);
    }

    /**
     * Passes null, not an empty list, so callers of getSavedAssessmentQuestions must handle
     * whatever SyravanData returns after null is stored.
     */
    public void resetSaveAssessmentQuestions() {
        syravanData.setSaveAssessmentQuestions(null);
    }

    public boolean isAddChildProfile() {
        return syravanData.isAddChildProfile();
    }

    public void setIsAddChildProfile(boolean isAddChildProfile) {
        syravanData.setIsAddChildProfile(isAddChildProfile);
    }

    public String getAuthToken() {
        return syravanData.getAuthToken();
    }

    /**
     * The token is passed through unchanged; no validation or null check happens here.
     */
    public void setAuthToken(String authToken) {
        syravanData.setAuthToken(authToken);
    }

    public String getUserId() {
        return syravanData.getUserId();
    }

    public void setUserId(String userId) {
        syravanData.setUserId(userId);
    }

    /**
     * First name, name and display name are three separate values, each with its own SyravanData
     * getter and setter; this class derives none of them from another.
     */
    public String getChildFirstName() {
        return syravanData.getChildFirstName();
    }

    public void setChildFirstName(String childFirstName) {
        syravanData.setChildFirstName(childFirstName);
    }

    public String getChildName() {
        return syravanData.getChildName();
    }

    /**
     * Unlike the other setters this one needs a Context, which is passed on to SyravanData.
     */
    public void setChildName(Context context, String childName) {
        syravanData.setChildName(context, childName);
    }

    public String getChildDisplayName() {
        return syravanData.getChildDisplayName();
    }

    public void setChildDisplayName(String childDisplayName) {
        syravanData.setChildDisplayName(childDisplayName);
    }

    /**
     * A plain int with no default or range applied here.
     */
    public int getCurrentProfileId() {
        return syravanData.getCurrentProfileId();
    }

    public void setCurrentProfileId(int currentProfileId) {
        syravanData.setCurrentProfileId(currentProfileId);
    }

    public User getUser() {
        return syravanData.getUser();
    }

    public void setUser(User user) {
        syravanData.setUser(user);
    }

    /**
     * Clears everything in one call to SyravanData. Any later getter reflects whatever that reset
     * leaves behind.
     */
    public void resetAllData() {
        syravanData.resetAllData();
    }

    public boolean hasFetchedQuestions() {
        return syravanData.hasFetchedQuestions();
    }

    public void setHasFetchedQuestions(boolean hasFetchedQuestions) {
        syravanData.setHasFetchedQuestions(hasFetchedQuestions);
    }

    public boolean hasGroupEnrollmentChanged() {
        return syravanData.hasGroupEnrollmentChanged();
    }

    public void setHasGroupEnrollmentChanged(boolean hasGroupEnrollmentChanged) {
        syravanData.setHasGroupEnrollmentChanged(hasGroupEnrollmentChanged);
    }

    /**
     * The getter and setter call differently named SyravanData methods: getAdviceResultList and
     * setAdviceSearchResultList.
     */
    public List<AdviceSearchResult> getAdviceSearchResultList() {
        return syravanData.getAdviceResultList();
    }

    public void setAdviceSearchResultList(List<AdviceSearchResult> adviceSearchResultList) {
        syravanData.setAdviceSearchResultList(adviceSearchResultList);
    }

    public List<Recommendation> getRecommendationList() {
        return syravanData.getRecommendationList();
    }

    public void setRecommendationList(List<Recommendation> recommendationList) {
        syravanData.setRecommendationList(recommendationList);
    }

    public LegalDocument getUserGuide() {
        return syravanData.getUserGuide();
    }

    public void setUserGuide(LegalDocument userGuide) {
        syravanData.setUserGuide(userGuide);
    }

    /**
     * The group list and the group feed list are separate values with separate SyravanData calls,
     * so setting one leaves the other as it was.
     */
    public List<Group> getGroupList(){
        return syravanData.getGroupList();
    }

    public void setGroupList(List<Group> groupList) {
        syravanData.setGroupList(groupList);
    }

    public List<GroupFeed>  getGroupFeedList(){
        return syravanData.getGroupFeedList();
    }

    /**
     * The name differs from the getter, but it sets the same group feed list in SyravanData.
     */
    public void setGroupFeedList(List<GroupFeed> groupFeedList) {
        syravanData.setGroupFeedList(groupFeedList);
    }

}
