/*
 * Turns the HTTP response for one activity's details into an ActivityDetailsV3 by handing the
 * whole UTF-8 body to Gson, and reports the result to the single listener set through
 * setAsyncHttpHandlerListener. Unlike the org.json handler, fields are not read one by one, so
 * absent keys leave model fields at Gson defaults instead of failing. onFailure uses the same
 * status mapping as GetActivityDetailsHandler: 600 for no network, four server codes for the
 * generic server error, and otherwise the message and user_message keys of a JSON error body.
 */
package com.syravan.androidclient.childactivities.details.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.details.models.ActivityDetailsV3;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActivityDetailsV3Handler extends AsyncHttpResponseHandler {

    private Context mContext;
    /**
     * Null until setAsyncHttpHandlerListener is called, and each callback checks it before use.
     */
    private GetActivityDetailsV3Listener mGetActivityDetailsV3Listener;

    public GetActivityDetailsV3Handler(Context context) {
        this.mContext = context;
    }

    public interface
    GetActivityDetailsV3Listener {

        void onSuccess(ActivityDetailsV3 activityDetailsV3);
        /**
         * statusCode is the HTTP code received, or 600 when the network is unavailable. Which
         * argument carries the display text differs between the null-body and parse-failure paths
         * in onSuccess.
         */
        void onError(int statusCode, String message, String userMessage);
    }

    /**
     * A missing body, or a body Gson cannot read, is reported as an error through onError.
     */
    public void onSuccess(int statusCode, Header[] responseHeaders, byte[] responseData) {
        if (responseData == null) {
            Clog.e("Get Activity Details success but response body is null.");
            if (mGetActivityDetailsV3Listener != null) {
                // Here the invalid-data text goes in message with an empty userMessage. The
                // parse-failure branch below puts the same text in userMessage instead.
                mGetActivityDetailsV3Listener.onError(statusCode, mContext.getString(R.string
                                .invalid_data_from_server), "");
            }
        } else {
            String jsonString = new String(responseData, StandardCharsets.UTF_8);

            Gson gson = new Gson();
            ActivityDetailsV3 activityDetailsV3;
            try {
                // Gson returns null for an empty body, so the listener's onSuccess can receive
                // null. Malformed JSON throws a JsonParseException subtype and is caught below.
                activityDetailsV3 = gson.fromJson(jsonString, ActivityDetailsV3.class);
            } catch (JsonParseException parseEx) {
                Clog.e(parseEx, "Parse activity details JSON failed.");
                if (mGetActivityDetailsV3Listener != null) {
                    mGetActivityDetailsV3Listener.onError(statusCode, parseEx.getMessage(),
                            mContext.getString(R.string.invalid_data_from_server));
                }
                return;
            }

            if (mGetActivityDetailsV3Listener != null) {
                mGetActivityDetailsV3Listener.onSuccess(activityDetailsV3);
            }
        }
    }

    /**
     * Unlike onSuccess, no status here is ever -1; the listener gets the code passed in.
     */
    public void onFailure(int statusCode, Header[] responseHeaders, byte[] responseData, Throwable error) {

        Util.logFailure("Get Activity Details failed.", statusCode, responseData, error);

        // 600 signals that the network is unavailable
        if (statusCode == 600) {
            if (mGetActivityDetailsV3Listener != null) {
                mGetActivityDetailsV3Listener.onError(statusCode, error.getMessage(), mContext.getString(R
                        .string.network_unavailable_error));
            }
        } else if (statusCode == HttpStatus.SC_UNAUTHORIZED
                || statusCode == HttpStatus.SC_BAD_GATEWAY
                || statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR
                || statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {

            if (mGetActivityDetailsV3Listener != null) {
                mGetActivityDetailsV3Listener.onError(statusCode, error.getMessage(), mContext.getString(R
                        .string.server_error));
            }
        } else {
            // With no body there is nothing to parse, so the generic server error text is sent.
            if (responseData == null) {
                if (mGetActivityDetailsV3Listener != null) {
                    mGetActivityDetailsV3Listener.onError(statusCode, error.getMessage(), mContext.getString(R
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

                if (mGetActivityDetailsV3Listener != null) {
                    mGetActivityDetailsV3Listener.onError(statusCode, errorMessage, userMessage);
                }

            } catch (JSONException jsonEx) {
                Clog.e(jsonEx, "Parse error message JSON failed.");

                if (mGetActivityDetailsV3Listener != null) {
                    mGetActivityDetailsV3Listener.onError(statusCode, jsonEx.getMessage(),
                            mContext.getString(R.string.server_error));
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setAsyncHttpHandlerListener(GetActivityDetailsV3Listener getActivityDetailsV3Listener) {
        mGetActivityDetailsV3Listener = getActivityDetailsV3Listener;
    }
}
