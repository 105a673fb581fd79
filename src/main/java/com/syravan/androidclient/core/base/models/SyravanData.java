package com.syravan.androidclient.core.base.models;

import android.content.Context;

import com.syravan.androidclient.cognoacore.legaldocs.models.LegalDocument;
import com.syravan.androidclient.cognoacore.utils.ObscuredSharedPreferences;
import com.syravan.androidclient.core.s3upload.UploadManager;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.expertadvice.advicedetails.models.GroupFeed;
import com.syravan.androidclient.expertadvice.main.models.AdviceSearchResult;
import com.syravan.androidclient.expertadvice.main.models.Group;
import com.syravan.androidclient.questionnaire.data.models.PreviousAnswersModel;
import com.syravan.androidclient.recommendations.main.models.Recommendation;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton class for saving and retrieving global data across the app.
 * <p>
 * This class also provides convenience methods.
 * <p>
 * Use com.syravan.androidclient.cognoacore library to handle data globally across the activities
 */
@Deprecated
public final class SyravanData {

    private static volatile SyravanData sInstance;
    private static final Object LOCK = new Object();

    /** cross-activity data **/
    // Flag to determine whether user is adding a child profile
    private boolean mIsAddChildProfile;

    // The authorization token for api requests
    private String mAuthToken;

    // MixpanelAPI
    private MixpanelAPI mMixpanel;

    // The current user's ID
    private String mUserId;

    // The current user's child's full name
    private String mChildName;

    // Display name for the current user's child
    private String mChildDisplayName;

    // The current user's child's first name
    private String mChildFirstName;

    // The current user's currently active submission
    private String mSubmissionId;

    // the current user's list of groups
    private List<Group> mGroupList;

    // the current user's list of GroupFeed
    private List<GroupFeed> mGroupFeedList;

    // boolean flag to check that we've already successfully fetched questions
    private boolean mHasFetchedQuestions;

    // boolean flag to check if current child's group enrollment has changed
    private boolean mHasGroupEnrollmentChanged;

    // boolean flag for whether user has logged into Intercom during this session
    private boolean mHasRegisteredIntercomUser;

    // result list of master advice search
    private List<AdviceSearchResult> mAdviceSearchResultList;

    // The current user's currently selected child profile
    private int mCurrentProfileId;

    // list of recommendations
    private List<Recommendation> mRecommendationList;

    // current user object
    private User mUser;

    // FCM token
    private String mFCMtoken;

    // obscured shared preferences
    private ObscuredSharedPreferences mSharedPrefs;

    // upload manager for upload and download of files
    private UploadManager mUploadManager;

    // questionnaire previous answered model
    private List<PreviousAnswersModel> mSaveAssessmentQuestions;

    // "How to Use Syravan" userGuide Object
    private LegalDocument mUserGuide;

    // Private constructor prevents instantiation
    private SyravanData() {}

    /**
     * The null check is repeated inside the lock, so only one instance is ever built.
     */
    public static SyravanData getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new SyravanData();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears session state only: shared prefs, Mixpanel, FCM token, upload manager, saved answers
     * and user guide outlive a reset. The profile id becomes -1, not 0.
     */
    public void resetAllData() {
        mIsAddChildProfile = false;
        mAuthToken = null;
        mUserId = null;
        mChildFirstName = null;
        mChildName = null;
        mChildDisplayName = null;
        mSubmissionId = null;
        mGroupList = null;
        mGroupFeedList = null;
        mHasFetchedQuestions = false;
        mHasGroupEnrollmentChanged = false;
        mHasRegisteredIntercomUser = false;
        mAdviceSearchResultList = null;
        mCurrentProfileId = -1;
        mRecommendationList = null;
        mUser  = null;
    }

    /** all getters/setters below **/
    public void setSharedPrefs(ObscuredSharedPreferences sharedPrefs) {
        this.mSharedPrefs = sharedPrefs;
    }

    public ObscuredSharedPreferences getSharedPrefs() {
        return mSharedPrefs;
    }

    public void setIsAddChildProfile(boolean addChildProfile) {
        this.mIsAddChildProfile = addChildProfile;
    }

    public boolean isAddChildProfile() {
        return mIsAddChildProfile;
    }

    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setMixpanel(MixpanelAPI mixpanel) {
        this.mMixpanel = mixpanel;
    }

    public MixpanelAPI getMixpanel() {
        return mMixpanel;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setChildFirstName(String firstName) {
        this.mChildFirstName = firstName;
    }

    public String getChildFirstName() {
        return mChildFirstName;
    }

    /**
     * Method to set the child's name variable. It also sets
     * the mChildDisplayName variable derived from the name.
     *
     * @param ctx the context used to build the display name
     * @param childName the name used to populate mChildName and
     *                 mChildDisplayName
     */
    public void setChildName(Context ctx, String childName) {
        mChildName = childName;
        // The display name is always recomputed from the new name, overwriting any value set
        // directly.
        setChildDisplayName(Util.convertChildNameToDisplayName(ctx, childName));
    }

    public String getChildName() {
        return mChildName;
    }

    public void setChildDisplayName(String displayName) {
        this.mChildDisplayName = displayName;
    }

    public String getChildDisplayName() {
        return mChildDisplayName;
    }

    public void setSubmissionId(String submissionId) {
        this.mSubmissionId = submissionId;
    }

    public String getSubmissionId() {
        return mSubmissionId;
    }

    public void setGroupList(List<Group> groupList) {
        this.mGroupList = groupList;
    }

    public List<Group> getGroupList() {
        return mGroupList;
    }

    public void setGroupFeedList(List<GroupFeed> groupFeedList) {
        this.mGroupFeedList = groupFeedList;
    }

    public List<GroupFeed> getGroupFeedList() {
        return mGroupFeedList;
    }

    public boolean hasFetchedQuestions() {
        return mHasFetchedQuestions;
    }

    public void setHasFetchedQuestions(boolean fetched) {
        this.mHasFetchedQuestions = fetched;
    }

    public boolean hasGroupEnrollmentChanged() {
        return mHasGroupEnrollmentChanged;
    }

    public void setHasGroupEnrollmentChanged(boolean changed) {
        this.mHasGroupEnrollmentChanged = changed;
    }

    public boolean hasRegisteredIntercomUser() {
        return mHasRegisteredIntercomUser;
    }

    public void setHasRegisteredIntercomUser(boolean hasRegisteredUser) {
        this.mHasRegisteredIntercomUser = hasRegisteredUser;
    }

    public void setAdviceSearchResultList(List<AdviceSearchResult> adviceResultList) {
        this.mAdviceSearchResultList = adviceResultList;
    }

    public List<AdviceSearchResult> getAdviceResultList() {
        // A missing list reads as a fresh empty list, so adding to that result does not store
        // anything here.
        return mAdviceSearchResultList == null ? new ArrayList<>() : mAdviceSearchResultList;
    }

    public void setCurrentProfileId(int profileID) {
        this.mCurrentProfileId = profileID;
    }

    public int getCurrentProfileId() {
        return mCurrentProfileId;
    }

    public void setRecommendationList(List<Recommendation> recommendationList) {
        this.mRecommendationList = recommendationList;
    }

    public List<Recommendation> getRecommendationList() {
        // Like the advice list, null is returned as a new empty list that is not kept.
        return mRecommendationList == null ? new LinkedList<Recommendation>() : mRecommendationList;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    //for FCM token details
    public boolean setFCMToken(String token){
        // Update the token if it changed
        if(!token.equals(mFCMtoken)){
            mFCMtoken = token;
            return true;
        }
        return false;
    }

    public String getFCMToken(){
        return mFCMtoken;
    }

    public void setUploadManager(UploadManager uploadManager) {
        mUploadManager = uploadManager;
    }

    // save assessment model for saved questions retrieval
    public List<PreviousAnswersModel> getSaveAssessmentQuestionsModel() {
        return mSaveAssessmentQuestions;
    }

    public void setSaveAssessmentQuestions(List<PreviousAnswersModel> saveAssessmentQuestions) {
        mSaveAssessmentQuestions = saveAssessmentQuestions;
    }

    public void resetSaveAssessmentQuestions() {
        mSaveAssessmentQuestions = null;
    }

    //"How to Use Syravan" User Guide
    public LegalDocument getUserGuide(){
        return mUserGuide;
    }

    public void setUserGuide(LegalDocument userGuide){
        mUserGuide = userGuide;
    }
}
