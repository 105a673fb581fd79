/*
 * Handles the response to the current-user request by parsing the JSON into a User and its child
 * profiles, then reporting a summary to one listener. A successful body first starts a separate
 * server-settings request, whose inner handler stores the S3 bucket, region and key values and
 * sets the upload manager. The parse then runs through the BaseUserHandler helpers, which write
 * user id, current profile id, child name and submission id into the shared data singleton as they
 * go. Only the profile whose id matches current_profile_id supplies the child age and submission
 * that are reported. Failures go to the listener's onError as a status code, a detail text and a
 * user-facing message.
 */
package com.syravan.androidclient.authentication.login.network.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.shared.network.handlers.BaseUserHandler;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.models.Profile;
import com.syravan.androidclient.core.base.models.Submission;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.core.base.models.UserPrefilledProfile;
import com.syravan.androidclient.core.s3upload.UploadManager;
import com.syravan.androidclient.core.s3upload.utils.S3Utils;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class stores user credentials and their secondary data in the device if success. Otherwise,
 * it returns the error to the listeners.
 */
public class GetCurrentUserHandler extends BaseUserHandler {

    /**
     * Single listener for both outcomes; while it is null, results are parsed and stored but
     * nobody is told.
     */
    private GetCurrentUserHandlerListener getCurrentUserHandlerListener;

    public interface GetCurrentUserHandlerListener {
        void onSuccess(int childCount, int childAge, Submission lastSubmission);

        void onError(int statusCode, String errorMessage, String userMessage);
    }

    /**
     * The base constructor keeps the context for string lookups and builds the API client that
     * getServerSettings uses.
     */
    public GetCurrentUserHandler(Context ctx) {
        super(ctx);
    }

    @Override
    public void onSuccess(
            int statusCode,
            Header[] headers,
            byte[] responseBody
    ) {
        // A success without a body is reported as an error with the original status, the
        // invalid-data text as detail and an empty user message. No server settings are requested
        // in this case.
        if (responseBody == null) {
            Clog.e("Get User success but response body is null.");
            if (getCurrentUserHandlerListener != null) {
                getCurrentUserHandlerListener.onError(statusCode,
                        mContext
                                .getString(R.string.invalid_data_from_server),
                        "");
            }
        } else {
            // Started before parsing and independent of it: its outcome never reaches the
            // listener, and it is sent even when the user JSON below fails to parse.
            getServerSettings();

            try {
                JSONObject response = new JSONObject(new String(responseBody,
                        StandardCharsets.UTF_8));
                User user = new User();
                parseUserCredentials(response, user);
                // video_evaluation_credits is required; a missing key throws JSONException and
                // ends in onError with code -1, after parseUserCredentials has already stored the
                // new User in the singleton.
                user.setVideoEvaluationCredit(response.getInt("video_evaluation_credits"));
                // isNull is true for a missing key or JSON null, so these optional fields keep
                // their User defaults unless the server sends a value.
                if (!response.isNull("practice")) {
                    user.setPractice(response.getString(
                            "practice"));
                }
                if (!response.isNull("clinical_trial")) {
                    user.setClinicalTrial(
                            response.getString("clinical_trial"));
                }
                if (!response.isNull("partner")) {
                    user.setPartner(response.getString("partner"));
                }
                if (!response.isNull("clinical_center")) {
                    user.setClinicalCenter(
                            response.getString("clinical_center"));
                }
                if (!response.isNull("partner_employer_id")) {
                    user.setPartnerEmployerId(response.getString("partner_employer_id"));
                }

                if (!response.isNull("redirect")) {
                    user.setRedirect(response.getString(
                            "redirect"));
                }

                // The key is read with its trailing question mark exactly as written.
                if (!response.isNull("hide_user_manual?")) {
                    user.setShouldHideUserGuide(response.getBoolean("hide_user_manual?"));
                }

                // Once prefilled_profile is present, first_name, last_name and date_of_birth
                // inside it are all required.
                if (!response.isNull("prefilled_profile")) {
                    JSONObject prefilledProfileJson = response.getJSONObject("prefilled_profile");
                    UserPrefilledProfile prefilledProfile = new UserPrefilledProfile();
                    prefilledProfile.setFirstName(prefilledProfileJson.getString("first_name"));
                    prefilledProfile.setLastName(prefilledProfileJson.getString("last_name"));
                    prefilledProfile.setDateOfBirthStr(prefilledProfileJson.getString("date_of_birth"));
                    user.setPrefilledProfile(prefilledProfile);
                }

                // This is -1 when the response has no current_profile_id.
                int currentChildProfileId = parseCurrentProfileId(response, user);

                // profiles is required even when empty, and its length is the child count reported
                // to the listener.
                JSONArray profiles = response.getJSONArray("profiles");
                int childCount = profiles.length();
                // These defaults are what the listener gets when there are no profiles or none
                // matches the current id: age -1 and a freshly built Submission.
                int currentChildAge = -1;
                Submission currentChildSubmission = new Submission();
                if (childCount != 0) {
                    List<Profile> profileList = new ArrayList<>();
                    for (int i = 0; i < profiles.length(); i++) {
                        JSONObject profile = profiles.getJSONObject(i);
                        Profile newProfile = new Profile();

                        int profileId = parseProfileInfo(profile, newProfile);

                        // Example: with current id 12 and profiles with ids 10 and 12, only the
                        // second one supplies the age and the submission. Every profile still goes
                        // through parseProfileInfo.
                        if (profileId == currentChildProfileId) {
                            currentChildAge = parseChildAge(profile);

                            if (!profile.isNull("last_submission")) {
                                JSONObject lastSubmission = profile.getJSONObject("last_submission");
                                Submission submission = parseSubmission(lastSubmission);
                                // parseSubmission has already written this id to the singleton;
                                // here it is also kept on the User.
                                user.setCurrentSubmissionId(submission.getId());
                                newProfile.setLatestSubmission(submission);
                                currentChildSubmission = submission;
                            } else {
                                // When the current child has no last submission, the stored
                                // submission id and the one passed on are the marker 80.
                                mSyravanDataInstance.setSubmissionId(Integer.toString(80));
                                currentChildSubmission.setId(80);
                            }
                        }

                        // Every profile is kept, including the current one, in the order the
                        // server sent them.
                        profileList.add(newProfile);
                    }

                    // Load it to user object
                    user.setProfileList(profileList);

                    // Set up user profiling on Mixpanel
                    String mixpanelUserId = Integer.toString(user.getId());
                    // Analytics calls run only when at least one profile exists, and they use the
                    // user's numeric id as a string.
                    SyravanAnalytics.setUserId(mSyravanDataInstance.getMixpanel(), mixpanelUserId);
                    SyravanAnalytics.trackUser(mSyravanDataInstance.getMixpanel(), user);
                }

                if (getCurrentUserHandlerListener != null) {
                    // Reached only after every field above parsed, so a success callback always
                    // follows a full parse.
                    getCurrentUserHandlerListener.onSuccess(childCount, currentChildAge, currentChildSubmission);
                }

            } catch (JSONException e) {
                // Only JSONException is caught here. Unlike the null-body case, the detail is the
                // exception text and the user message is the invalid-data string, with code -1.
                Clog.e(e, "Parse User JSON failed.");
                if (getCurrentUserHandlerListener != null) {
                    getCurrentUserHandlerListener.onError(-1, e.getMessage(),
                            mContext.getString(
                                    R.string.invalid_data_from_server));
                }
            }
        }
    }

    @Override
    public void onFailure(
            int statusCode,
            Header[] headers,
            byte[] errorResponse,
            Throwable e
    ) {
        // Every failure is logged before it is classified.
        Util.logFailure("Get Current User failed.", statusCode, errorResponse, e);
        // 600 is the one code reported with the network-unavailable message.
        if (statusCode == 600) {
            if (getCurrentUserHandlerListener != null) {
                getCurrentUserHandlerListener.onError(
                        statusCode,
                        e.getMessage(),
                        mContext.getString(R.string.network_unavailable_error));
            }
        } else if (statusCode == 401 ||
                statusCode == 502 ||
                statusCode == 500 ||
                statusCode == 503) {
            // For these four codes the body is not read at all and the user message is always the
            // generic server error.
            if (getCurrentUserHandlerListener != null) {
                getCurrentUserHandlerListener.onError(statusCode,
                        e.getMessage(), mContext.getString(R.string.server_error));
            }
        } else {
            // Any other code with no body also gets the generic server error.
            if (errorResponse == null) {
                if (getCurrentUserHandlerListener != null) {
                    getCurrentUserHandlerListener.onError(statusCode,
                            e.getMessage(), mContext.getString(R.string.server_error));
                }
            } else {
                try {
                    // The error body must be JSON with both message and user_message. Example: 422
                    // with {"message":"a","user_message":"b"} becomes onError(422, "a", "b"); if
                    // either key is missing, the catch below reports the parse error text instead.
                    JSONObject response = new JSONObject(new String(errorResponse,
                            StandardCharsets.UTF_8));
                    String errorMessage = response.getString("message");
                    String userMessage = response.getString("user_message");
                    if (getCurrentUserHandlerListener != null) {
                        getCurrentUserHandlerListener.onError(statusCode, errorMessage,
                                userMessage);
                    }
                } catch (JSONException e1) {
                    Clog.e(e1, "Parse error message JSON failed.");
                    if (getCurrentUserHandlerListener != null) {
                        getCurrentUserHandlerListener.onError(statusCode, e1.getMessage(),
                                mContext.getString(R.string.server_error));
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, and must be set before the response arrives for it to be
     * told.
     */
    public void setAsyncHttpHandlerListener(
            GetCurrentUserHandlerListener getCurrentUserHandlerListener) {
        this.getCurrentUserHandlerListener = getCurrentUserHandlerListener;
    }

    /**
     * The catch covers only failures while starting the request; server failures arrive later in
     * ServerSettingsHandler.onFailure.
     */
    private void getServerSettings() {
        try {
            mApiClient.getServerSettings(mSyravanDataInstance.getAuthToken(),
                    new ServerSettingsHandler());
        } catch (Exception e) {
            Clog.e(e, "Failed to call getServerSettings()");
        }
    }

    /**
     * Handle AWS server settings responses.
     */
    public class ServerSettingsHandler extends AsyncHttpResponseHandler {

        /**
         * All six values are required. If any is missing, nothing is saved, the upload manager is
         * not set and only a log line remains, while the user flow carries on unaffected.
         */
        @Override
        public void onSuccess(
                int statusCode,
                Header[] headers,
                byte[] responseBody
        ) {
            if (responseBody == null) {
                Clog.e("Get ServerSettings success but response body is null.");
            } else {
                try {
                    String responseBodyStr = new String(responseBody,
                            StandardCharsets.UTF_8);
                    JSONObject response = new JSONObject(responseBodyStr);
                    String bucket = response.getString("bucket");
                    String region = response.getString("region");
                    JSONObject keys = response.getJSONObject("client_keys");
                    String accessKey = keys.getString("access_key_id");
                    String secretAccessKey = keys.getString("secret_access_key");
                    // research_identities is a second object carrying its own bucket and region.
                    JSONObject researchIdenties = response.getJSONObject(
                            "research_identities");
                    String identitiesBucket = researchIdenties.getString("bucket");
                    String identitiesRegion = researchIdenties.getString("region");

                    // Store all settings
                    saveServerSettings(bucket, region, identitiesBucket, identitiesRegion,
                            accessKey, secretAccessKey);
                    // Runs only after all S3 values have been stored.
                    mSyravanDataInstance.setUploadManager(
                            UploadManager.getInstance(mContext));
                } catch (JSONException e) {
                    // Log and continue.
                    Clog.e(e, "Exception parsing server settings response.");
                }
            }
        }

        /**
         * A settings failure is only logged; it is not retried and the user listener is not told.
         */
        @Override
        public void onFailure(
                int statusCode,
                Header[] headers,
                byte[] responseBody,
                Throwable error
        ) {
            Util.logFailure("Server settings failure.", statusCode, responseBody, error);
        }

        /**
         * Save server settings to S3Utils
         */
        private void saveServerSettings(String bucket, String region, String identitiesBucket,
                                        String identitiesRegion, String accessKeyId,
                                        String secretAccessKey) {
            // Every field of the S3Utils singleton is overwritten on each successful settings
            // response.
            S3Utils s3Utils = S3Utils.getInstance();
            s3Utils.setS3PrimaryBucket(bucket);
            s3Utils.setS3PrimaryRegion(region);
            s3Utils.setS3IdentitiesBucket(identitiesBucket);
            s3Utils.setS3IdentitiesRegion(identitiesRegion);
            s3Utils.setS3AccessKey(accessKeyId);
            s3Utils.setS3SecretAccess(secretAccessKey);
        }
    }
}
