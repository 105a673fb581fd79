/*
 * Handles the response to switching the current child profile and then reparses the returned user.
 * Before the request, the caller gives the handler the chosen profile id and first name through
 * setters. On success these are written to the shared data singleton, and parseUser then runs the
 * BaseUserHandler helpers over the body. Those helpers write the response's current profile id,
 * each profile's child name and the current submission id into the singleton again. The listener
 * receives only the redirect value on success, or a status code, detail and user message on
 * failure.
 */
package com.syravan.androidclient.authentication.shared.network.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.models.Profile;
import com.syravan.androidclient.core.base.models.Submission;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class changes current child for selected child and saves selected child to Syravan data.
 * It inherits from Base user handler because it parses a User data from response body.
 */
public class SaveCurrentProfileHandler extends BaseUserHandler {

    private SaveCurrentProfileHandlerListener saveCurrentProfileHandlerListener;
    /**
     * Set through the setters before the response arrives; if unset they stay null and 0, and
     * those defaults are what gets written on success.
     */
    private String mCurrentChildFirstName;
    private int mCurrentChildProfileId;

    public interface SaveCurrentProfileHandlerListener {
        void onSuccess(String redirect);

        void onError(int statusCode, String errorMessage, String userMessage);
    }

    public SaveCurrentProfileHandler(Context ctx) {
        super(ctx);
    }

    @Override
    public void onSuccess(
            int statusCode,
            Header[] headers,
            byte[] responseBody
    ) {
        // With no body the selected id and name are not stored, and the detail is the invalid-data
        // text with an empty user message.
        if (responseBody == null) {
            Clog.e("Save current profile success but response body is null.");
            if (saveCurrentProfileHandlerListener != null) {
                saveCurrentProfileHandlerListener.onError(statusCode,
                        mContext.getString(R.string.invalid_data_from_server), "");
            }
        } else {
            // The selected id and name are stored first, but parseCurrentProfileId later replaces
            // the id with the response's current_profile_id, or -1, and parseProfileInfo sets the
            // child name again for each profile.
            Clog.d("SaveCurrentProfileHandler - onSuccess");
            // Store current child profile info
            mSyravanDataInstance.setCurrentProfileId(mCurrentChildProfileId);
            mSyravanDataInstance.setChildName(mContext, mCurrentChildFirstName);
            parseUser(responseBody);
        }
    }

    private void parseUser(byte[] responseBody) {
        try {
            JSONObject response = new JSONObject(new String(responseBody,
                    StandardCharsets.UTF_8));
            User user = new User();
            parseUserCredentials(response, user);
            // Stays null when the server sends no redirect, and the listener then receives null.
            String redirect = null;
            if (!response.isNull("redirect")) {
                redirect = response.getString("redirect");
                user.setRedirect(redirect);
            }
            // Required; a missing key ends in the parse-error callback below.
            user.setVideoEvaluationCredit(response.getInt("video_evaluation_credits"));

            if (!response.isNull("clinical_center")) {
                user.setClinicalCenter(
                        response.getString("clinical_center"));
            }

            int currentChildProfileId = parseCurrentProfileId(response, user);
            JSONArray profiles = response.getJSONArray("profiles");
            // With no profiles the listener is told of success at once, and the User's profile
            // list is never set.
            if (profiles.length() == 0) {
                if (saveCurrentProfileHandlerListener != null) {
                    saveCurrentProfileHandlerListener.onSuccess(redirect);
                }
            } else {
                List<Profile> profileList = new ArrayList<>();
                for (int i = 0; i < profiles.length(); i++) {
                    JSONObject profile = profiles.getJSONObject(i);
                    Profile newProfile = new Profile();

                    int profileId = parseProfileInfo(profile, newProfile);

                    // Only the current profile gets its submission parsed. When it has none,
                    // nothing is stored and no marker id is used.
                    if (profileId == currentChildProfileId) {
                        if (!profile.isNull("last_submission")) {
                            JSONObject lastSubmission = profile.getJSONObject("last_submission");
                            Submission submission = parseSubmission(lastSubmission);
                            user.setCurrentSubmissionId(submission.getId());
                            newProfile.setLatestSubmission(submission);
                        }
                    }
                    profileList.add(newProfile);
                }
                // Load it to user object
                user.setProfileList(profileList);

                if (saveCurrentProfileHandlerListener != null) {
                    saveCurrentProfileHandlerListener.onSuccess(redirect);
                }
            }
        } catch (JSONException e) {
            Clog.e(e, "Parse User JSON failed.");
            if (saveCurrentProfileHandlerListener != null) {
                // Here the detail is the invalid-data string and the user message is empty, so the
                // JSON exception text reaches only the log.
                saveCurrentProfileHandlerListener.onError(-1,
                        mContext.getString(R.string.invalid_data_from_server),
                        "");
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
        // Same status mapping as the current-user handler: 600 gives the network message, 401,
        // 500, 502 and 503 the server error, and other codes use the body's message and
        // user_message when both parse.
        Util.logFailure("Get Current User failed.", statusCode, errorResponse, e);
        if (statusCode == 600) {
            if (saveCurrentProfileHandlerListener != null) {
                saveCurrentProfileHandlerListener.onError(
                        statusCode,
                        e.getMessage(),
                        mContext.getString(R.string.network_unavailable_error));
            }
        } else if (statusCode == 401 ||
                statusCode == 502 ||
                statusCode == 500 ||
                statusCode == 503) {
            if (saveCurrentProfileHandlerListener != null) {
                saveCurrentProfileHandlerListener.onError(statusCode,
                        e.getMessage(), mContext.getString(R.string.server_error));
            }
        } else {
            if (errorResponse == null) {
                if (saveCurrentProfileHandlerListener != null) {
                    saveCurrentProfileHandlerListener.onError(statusCode,
                            e.getMessage(), mContext.getString(R.string.server_error));
                }
            } else {
                try {
                    JSONObject response = new JSONObject(new String(errorResponse,
                            StandardCharsets.UTF_8));
                    String errorMessage = response.getString("message");
                    String userMessage = response.getString("user_message");
                    if (saveCurrentProfileHandlerListener != null) {
                        saveCurrentProfileHandlerListener.onError(statusCode, errorMessage,
                                userMessage);
                    }
                } catch (JSONException e1) {
                    Clog.e(e1, "Parse error message JSON failed.");
                    if (saveCurrentProfileHandlerListener != null) {
                        saveCurrentProfileHandlerListener.onError(statusCode, e1.getMessage(),
                                mContext.getString(R.string.server_error));
                    }
                }
            }
        }
    }

    /**
     * Must be called before the request completes to take effect in onSuccess.
     */
    public void setCurrentChildFirstName(String currentChildFirstName) {
        this.mCurrentChildFirstName = currentChildFirstName;
    }

    public void setCurrentChildProfileId(int currentChildProfileId) {
        this.mCurrentChildProfileId = currentChildProfileId;
    }

    /**
     * Replaces any earlier listener; while it is null, outcomes are only logged or stored.
     */
    public void setAsyncHttpHandlerListener(SaveCurrentProfileHandlerListener
                                                    saveCurrentProfileHandlerListener) {
        this.saveCurrentProfileHandlerListener = saveCurrentProfileHandlerListener;
    }

}
