/*
 * Base for user-response handlers: it holds the context, an API client and the shared data
 * singleton, and offers parse helpers that subclasses call in a fixed order. The order is
 * credentials, then the current profile id, then each profile, with the submission and its videos
 * parsed for the current profile only. Each helper takes a JSONObject, uses getInt or getString
 * for required keys and isNull for optional ones, and lets JSONException propagate to the
 * subclass. Subclasses supply onSuccess and onFailure and decide what is reported.
 */
package com.syravan.androidclient.authentication.shared.network.handlers;

import android.content.Context;

import com.syravan.androidclient.core.api.SyravanApiClient;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.base.models.Profile;
import com.syravan.androidclient.core.base.models.Submission;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.core.video.models.Video;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared parsing for user responses. The parse methods write into the SyravanData singleton as they
 * go, so a partly failed parse can leave it partly updated.
 */
public abstract class BaseUserHandler extends AsyncHttpResponseHandler {

    /**
     * Looked up once, when the handler is constructed.
     */
    protected SyravanData mSyravanDataInstance = SyravanData.getInstance();
    protected Context mContext;
    protected SyravanApiClient mApiClient;

    public BaseUserHandler(Context context) {
        mContext = context;
        // Each handler instance builds its own API client from the given context.
        mApiClient = new SyravanApiClient(mContext);
    }

    @Override
    public abstract void onSuccess(
            int statusCode,
            Header[] headers,
            byte[] responseBody
    );

    @Override
    public abstract void onFailure(
            int statusCode,
            Header[] headers,
            byte[] errorResponse,
            Throwable e
    );

    protected void parseUserCredentials(JSONObject response, User user) throws JSONException {
        // The new User goes into the singleton before any field is read, so after a failed parse
        // the singleton holds a partly filled User.
        mSyravanDataInstance.setUser(user);
        // id and email are required, while first_name and last_name are optional.
        int userId = response.getInt("id");
        user.setId(userId);
        mSyravanDataInstance.setUserId(Integer.toString(userId));
        user.setEmail(response.getString("email"));
        if (!response.isNull("first_name")) {
            user.setFirstName(response.getString("first_name"));
        }
        if (!response.isNull("last_name")) {
            user.setLastName(response.getString("last_name"));
        }
    }

    protected int parseCurrentProfileId(JSONObject response, User user) throws JSONException {
        int currentProfile = -1;
        // Missing or null gives -1, which is written to both the User and the singleton.
        if (!response.isNull("current_profile_id")) {
            currentProfile = response.getInt("current_profile_id");
        }
        user.setCurrentProfileId(currentProfile);
        mSyravanDataInstance.setCurrentProfileId(currentProfile);
        return currentProfile;
    }

    /**
     * id, first_name, last_name, biological_sex and date_of_birth are all required. The first name
     * passes through Util.getChildNameOrDefault, and saveUserData is called for every profile, in
     * array order. The returned id is what callers compare against the current profile id.
     */
    protected int parseProfileInfo(JSONObject profile, Profile newProfile) throws JSONException {
        int profileId = profile.getInt("id");
        newProfile.setId(profileId);
        String currentChildFirstName = Util.getChildNameOrDefault(
                mContext, profile.getString("first_name"));
        newProfile.setFirstName(currentChildFirstName);
        newProfile.setLastName(profile.getString("last_name"));
        newProfile.setBiologicalSex(profile.getString("biological_sex"));
        newProfile.setDateOfBirth(profile.getString("date_of_birth"));

        // Store child's profile info
        saveUserData(currentChildFirstName);

        return profileId;
    }

    protected int parseChildAge(JSONObject profile) throws JSONException {
        String birthDateStr = profile.getString("date_of_birth");
        // Expects year-month-day; "2018-06-15" splits into 2018, 6 and 15, and the first element
        // of Util.calculateAge's result is returned.
        String[] splitDate = birthDateStr.split("-");
        int[] currentChildAge = Util.calculateAge(Integer.parseInt(splitDate[0]),
                Integer.parseInt(splitDate[1]), Integer.parseInt(splitDate[2]));
        return currentChildAge[0];
    }

    protected Submission parseSubmission(JSONObject lastSubmission) throws JSONException {
        Submission submission = new Submission();
        // A null argument yields an empty Submission and writes nothing to the singleton.
        if (lastSubmission != null) {
            // id, screening_result, unscorable_at, status and videos are all required, and the id
            // is stored in the singleton as a string before the rest is read.
            submission.setId(lastSubmission.getInt("id"));
            mSyravanDataInstance.setSubmissionId(Integer.toString(submission.getId()));
            submission.setScreeningResult(
                    lastSubmission.getString("screening_result"));
            submission.setUnscorableAt(
                    lastSubmission.getString("unscorable_at"));
            submission.setLastStatus(lastSubmission.getInt("status"));
            submission.setVideoList(
                    parseVideoList(lastSubmission.getJSONArray("videos")));
        }

        return submission;
    }

    protected List<Video> parseVideoList(JSONArray submissionVideos) throws JSONException {
        List<Video> videoList = new ArrayList<>();
        // Each video needs id, scenario, upload_status and url; the list keeps the server's order
        // and is empty for an empty array.
        for (int i = 0; i < submissionVideos.length(); i++) {
            Video video = new Video();
            JSONObject submissionVideo = submissionVideos.getJSONObject(i);
            video.setId(submissionVideo.getInt("id"));
            video.setScenario(submissionVideo.getString("scenario"));
            video.setUploadStatus(
                    submissionVideo.getString("upload_status"));
            video.setUrl(submissionVideo.getString("url"));
            videoList.add(video);
        }

        return videoList;
    }

    /**
     * Store every time user data is obtained.
     */
    protected void saveUserData(String childFirstName) {
        // Writes to the singleton with the context; it is called once for each parsed profile.
        mSyravanDataInstance.setChildName(mContext, childFirstName);
    }
}
