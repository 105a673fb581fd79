/*
 * Turns the HTTP response for one activity's details into an ActivityDetails model and reports it
 * to the single listener set through setAsyncHttpHandlerListener. onSuccess reads the body key by
 * key with org.json. It builds a bold-labelled goals-targeted sentence from the categories array
 * and a list of ActivityGoal entries, then calls the listener's onSuccess. Any missing or mistyped
 * key becomes onError with status -1. onFailure maps the status code to a display message and
 * reads message and user_message from the body only for codes it does not handle itself. If no
 * listener is set, every outcome is dropped.
 */
package com.syravan.androidclient.childactivities.details.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.details.models.ActivityDetails;
import com.syravan.androidclient.childactivities.goalselection.models.ActivityGoal;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GetActivityDetailsHandler extends AsyncHttpResponseHandler {

    /**
     * Supplies string and plural resources and is handed to each ActivityGoal built from the goals
     * array.
     */
    private Context mContext;
    /**
     * Null until setAsyncHttpHandlerListener is called, so every callback checks it first.
     */
    private GetActivityDetailsListener mGetActivityDetailsListener;

    public GetActivityDetailsHandler(Context context) {
        this.mContext = context;
    }

    public interface
    GetActivityDetailsListener {

        void onSuccess(ActivityDetails activityDetails);
        /**
         * statusCode is the HTTP code, -1 after a parse failure, or 600 when the network is
         * unavailable. On a null or unparsable success body, the localized invalid-data text
         * arrives as message and userMessage is empty.
         */
        void onError(int statusCode, String message, String userMessage);
    }

    /**
     * A success status with a null body is still reported as an error, carrying that success
     * status code.
     */
    public void onSuccess(int statusCode, Header[] responseHeaders, byte[] responseData) {
        if (responseData == null) {
            Clog.e("Get Activity Details success but response body is null.");
            if (mGetActivityDetailsListener != null) {
                mGetActivityDetailsListener.onError(statusCode, mContext.getString(R.string
                                .invalid_data_from_server), "");
            }
            return;
        }

        try {
            // getInt and getString throw JSONException for any absent or mistyped key, so every
            // key read below is required, and one bad key discards the whole result.
            final JSONObject responseJson = new JSONObject(new String(responseData,
                    StandardCharsets.UTF_8));

            ActivityDetails activityDetails = new ActivityDetails();

            activityDetails.setId(responseJson.getInt("id"));
            activityDetails.setTitle(responseJson.getString("title"));
            activityDetails.setImageName(responseJson.getString("image_name"));
            activityDetails.setVideoUrl(responseJson.getString("video_url"));
            activityDetails.setTiming(responseJson.getString("timing"));
            activityDetails.setEstimatedDuration(responseJson.getString("estimated_duration"));
            activityDetails.setApplicability(responseJson.getString("applicability"));
            activityDetails.setRequirements(responseJson.getString("requirements"));
            activityDetails.setCompletion(responseJson.getString("completion"));
            activityDetails.setPurpose(responseJson.getString("purpose"));
            activityDetails.setDirections(responseJson.getString("directions"));
            activityDetails.setStatus(responseJson.getString("status"));

            JSONArray categories = responseJson.getJSONArray("categories_targeted");
            int categoriesSize = categories.length();

            String goalsTargeted = "";
            // With an empty categories array, goalsTargeted stays empty and no label is added.
            if (categories.length() > 0) {
                // The plural form of the label is chosen by categoriesSize, and the label is
                // wrapped in <b> tags.
                goalsTargeted = "<b>" + mContext.getResources().getQuantityString(R.plurals
                        .my_activities_goals_targeted_text, categoriesSize)
                        + "</b> ";

                // Example: for [A, B, C, D] the default branch appends "A, " and "B, " in the loop
                // (indices 0 to size-3), then "C and D", giving "label A, B, C and D". Two entries
                // give "A and B" with no comma.
                switch (categories.length()) {
                    case 1:
                        goalsTargeted += categories.getString(0);
                        break;
                    case 2:
                        goalsTargeted += categories.getString(0) + " and " + categories.getString
                                (1);
                        break;
                    default:
                        // The builder starts from goalsTargeted so the bold label stays in front
                        // of the list.
                        StringBuilder stringBuilder = new StringBuilder(goalsTargeted);

                        for (int index = 0; index < categoriesSize - 2; ++index) {
                            stringBuilder.append(categories.getString(index)).append(", ");
                        }

                        stringBuilder.append(categories.getString(categoriesSize - 2))
                                .append(" and ")
                                .append(categories.getString(categoriesSize - 1));
                        goalsTargeted = stringBuilder.toString();
                        break;
                }
            }

            activityDetails.setGoalsTargeted(goalsTargeted);

            List<ActivityGoal> activityGoals = new ArrayList<>();

            // goals is also required, and each entry needs an integer id and a string title.
            JSONArray activityGoalArray = responseJson.getJSONArray("goals");
            for (int i=0; i<activityGoalArray.length(); i++) {

                JSONObject activityGoalJson = activityGoalArray.getJSONObject(i);
                ActivityGoal activityGoal = new ActivityGoal(mContext);

                activityGoal.setId(activityGoalJson.getInt("id"));
                activityGoal.setTitle(activityGoalJson.getString("title"));

                activityGoals.add(activityGoal);
            }

            activityDetails.setGoalList(activityGoals);

            if (mGetActivityDetailsListener != null) {
                mGetActivityDetailsListener.onSuccess(activityDetails);
            }

        } catch (JSONException jsonEx) {
            // The status passed here is -1 rather than the HTTP status received.
            if (mGetActivityDetailsListener != null) {
                mGetActivityDetailsListener.onError(-1, mContext.getString(R.string
                                .invalid_data_from_server), "");
            }
        }

    }

    /**
     * Order matters: 600 is tested first, then four server-side codes get the generic server error
     * text, and only other codes try to read a JSON error body.
     */
    public void onFailure(int statusCode, Header[] responseHeaders, byte[] responseData, Throwable error) {

        Util.logFailure("Get Activity Details failed.", statusCode, responseData, error);

        // 600 signals that the network is unavailable
        if (statusCode == 600) {
            if (mGetActivityDetailsListener != null) {
                mGetActivityDetailsListener.onError(statusCode, error.getMessage(), mContext.getString(R
                        .string.network_unavailable_error));
            }
        } else if (statusCode == HttpStatus.SC_UNAUTHORIZED
                || statusCode == HttpStatus.SC_BAD_GATEWAY
                || statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR
                || statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {

            if (mGetActivityDetailsListener != null) {
                mGetActivityDetailsListener.onError(statusCode, error.getMessage(), mContext.getString(R
                        .string.server_error));
            }
        } else {
            // With no body there is nothing to parse, so the generic server error text is sent.
            if (responseData == null) {
                if (mGetActivityDetailsListener != null) {
                    mGetActivityDetailsListener.onError(statusCode, error.getMessage(), mContext.getString(R
                                    .string.server_error));
                }
                return;
            }

            try {
                JSONObject errorMessageJSON = new JSONObject(new String(responseData,
                        StandardCharsets.UTF_8));

                // Both keys are required. If either is missing, the catch below sends the parser's
                // message with the server error text.
                String errorMessage = errorMessageJSON.getString("message");
                String userMessage = errorMessageJSON.getString("user_message");

                if (mGetActivityDetailsListener != null) {
                    mGetActivityDetailsListener.onError(statusCode, errorMessage, userMessage);
                }

            } catch (JSONException jsonEx) {
                Clog.e(jsonEx, "Parse error message JSON failed.");

                if (mGetActivityDetailsListener != null) {
                    mGetActivityDetailsListener.onError(statusCode, jsonEx.getMessage(),
                            mContext.getString(R.string.server_error));
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setAsyncHttpHandlerListener(GetActivityDetailsListener getActivityDetailsListener) {
        mGetActivityDetailsListener = getActivityDetailsListener;
    }
}
