/*
 * Turns the response of an activity update request into one of two listener calls. A success calls
 * onSuccess without reading the body or status. A failure is sorted by status: 600 and the
 * statuses 401, 500, 502 and 503 get fixed user messages. Other statuses are read as a JSON error
 * body with "message" and "user_message", and anything unreadable falls back to the generic server
 * error. The listener is optional; when it is unset, results are dropped.
 */
package com.syravan.androidclient.childactivities.main.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesV3UpdateHandler extends AsyncHttpResponseHandler
{

    /**
     * Server error text, resolved once when the handler is built and reused by every error path
     * below.
     */
    private String mErrorServerError;

    private Context mContext;

    /**
     * Callbacks for activity update requests.
     */
    public interface ActivitiesV3UpdateHandlerListener
    {
        void onSuccess();
        /**
         * errorTitle carries the exception or server "message"; errorMessage carries text for
         * display, either a resource string or the server's "user_message".
         */
        void onError(int responseCode, String errorTitle, String errorMessage);
    }

    private ActivitiesV3UpdateHandlerListener mActivitiesV3UpdateHandlerListener;

    public ActivitiesV3UpdateHandler(Context context)
    {
        mContext = context;
        mErrorServerError = context.getString(R.string.server_error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body)
    {
        if (mActivitiesV3UpdateHandlerListener != null)
        {
            mActivitiesV3UpdateHandlerListener.onSuccess();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error)
    {
        // Logged before any branch, so every failure is recorded even when no listener is set.
        Util.logFailure("Activities V3 Update failed.", statusCode, body, error);

        // 600: network unavailable
        if (statusCode == 600)
        {
            if (mActivitiesV3UpdateHandlerListener != null)
            {
                mActivitiesV3UpdateHandlerListener.onError(statusCode, error.getMessage(),
                        mContext.getString(R.string.network_unavailable_error));
            }
            return;
        }
        else if (statusCode == 401 || statusCode == 500 ||
                statusCode == 502 || statusCode == 503)
        {
            if (mActivitiesV3UpdateHandlerListener != null)
            {
                mActivitiesV3UpdateHandlerListener.onError(statusCode, error.getMessage(), mErrorServerError);
            }
            return;
        }

        // Other statuses without a body leave nothing to parse, so they get the generic server
        // text.
        if (body == null)
        {
            if (mActivitiesV3UpdateHandlerListener != null)
            {
                mActivitiesV3UpdateHandlerListener.onError(statusCode, error.getMessage(), mErrorServerError);
            }
            return;
        }

        try
        {
            String bodyData = new String(body, StandardCharsets.UTF_8);
            JSONObject response = new JSONObject(bodyData);
            // getString throws JSONException when a key is missing, so a body with only "message"
            // still ends in the catch below.
            String errorTitle = response.getString("message");
            String errorMessage = response.getString("user_message");
            if (mActivitiesV3UpdateHandlerListener != null)
            {
                mActivitiesV3UpdateHandlerListener.onError(statusCode, errorTitle, errorMessage);
            }
        } catch (JSONException e)
        {
            Clog.e(e, "Parse error message JSON failed.");
            if (mActivitiesV3UpdateHandlerListener != null)
            {
                // The parse exception's message takes the title slot, and the user sees the
                // generic server text.
                mActivitiesV3UpdateHandlerListener.onError(statusCode, e.getMessage(), mErrorServerError);
            }
        }
    }

    public void setAsyncHttpHandlerListener(ActivitiesV3UpdateHandlerListener activitiesV3UpdateHandlerListener)
    {
        mActivitiesV3UpdateHandlerListener = activitiesV3UpdateHandlerListener;
    }
}
