/*
 * Turns the response of the recommended-activities request into either onSuccess with a parsed
 * Activities object or onError. On a success status the body is decoded as UTF-8 and mapped with
 * Gson; a null body or malformed JSON becomes onError with the invalid-data text as its title and
 * an empty message. Failure statuses are sorted like the update handler's: fixed messages for 600
 * and for 401, 500, 502 and 503, otherwise the server's "message" and "user_message" from a JSON
 * body. Every callback is skipped when no listener is set.
 */
package com.syravan.androidclient.childactivities.main.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.main.models.Activities;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActivitiesRecommendedHandler extends AsyncHttpResponseHandler
{
    /**
     * Used to resolve string resources each time an error is reported, rather than once at
     * construction.
     */
    private Context mContext;

    /**
     * Callbacks for recommended activities requests.
     */
    public interface GetActivitiesRecommendedHandlerListener
    {
        void onSuccess(Activities activities);
        void onError(int responseCode, String errorTitle, String errorMessage);
    }

    private GetActivitiesRecommendedHandlerListener mGetActivitiesRecommendedHandlerListener;

    public GetActivitiesRecommendedHandler(Context context)
    {
        mContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body)
    {
        if (body == null)
        {
            Clog.e("Get Activities Recommended success but response body is null.");
            if (mGetActivitiesRecommendedHandlerListener != null)
            {
                // Here the readable text goes in the title argument and the message is empty,
                // unlike the failure paths below; the recommended fragment forwards this title to
                // its error handler.
                mGetActivitiesRecommendedHandlerListener.onError(statusCode,
                        mContext.getString(R.string.invalid_data_from_server), "");
            }
            return;
        }

        // Decoded as UTF-8 whatever charset the response headers declare, since the headers are
        // not read.
        String bodyData = new String(body, StandardCharsets.UTF_8);

        // Malformed JSON is reported to onError in the same way as a missing body.
        Activities activities;
        try
        {
            // Field mapping follows the Activities model class; a new Gson instance is made per
            // response.
            activities = new Gson().fromJson(bodyData, Activities.class);
        } catch (JsonParseException e)
        {
            Clog.e(e, "Parse Activities Recommended JSON failed.");
            if (mGetActivitiesRecommendedHandlerListener != null)
            {
                mGetActivitiesRecommendedHandlerListener.onError(statusCode,
                        mContext.getString(R.string.invalid_data_from_server), "");
            }
            return;
        }
        // Reached only when parsing did not throw; the parsed object goes to the listener as is.
        if (mGetActivitiesRecommendedHandlerListener != null)
            mGetActivitiesRecommendedHandlerListener.onSuccess(activities);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error)
    {
        // Logged before any branch, so every failure is recorded even when no listener is set.
        Util.logFailure("Get Activities Recommended failed.", statusCode, body, error);

        // 600: network unavailable
        if (statusCode == 600)
        {
            if (mGetActivitiesRecommendedHandlerListener != null)
            {
                mGetActivitiesRecommendedHandlerListener.onError(statusCode, error.getMessage(),
                        mContext.getString(R.string.network_unavailable_error));
            }
            return;
        } else if (statusCode == 401 || statusCode == 500 ||
                statusCode == 502 || statusCode == 503)
        {
            if (mGetActivitiesRecommendedHandlerListener != null)
            {
                mGetActivitiesRecommendedHandlerListener.onError(statusCode, error.getMessage(),
                        mContext.getString(R.string.server_error));
            }
            return;
        }

        //try to parse body
        if (body == null)
        {
            if (mGetActivitiesRecommendedHandlerListener != null)
            {
                mGetActivitiesRecommendedHandlerListener.onError(statusCode,
                        error.getMessage(), mContext.getString(R.string.server_error));
            }
            return;
        }

        try
        {
            String bodyData = new String(body, StandardCharsets.UTF_8);
            JSONObject response = new JSONObject(bodyData);
            // getString throws JSONException when either key is missing, so both fields are
            // required for the server's own messages to reach the user.
            String errorTitle = response.getString("message");
            String errorMessage = response.getString("user_message");
            if (mGetActivitiesRecommendedHandlerListener != null)
            {
                mGetActivitiesRecommendedHandlerListener.onError(statusCode, errorTitle, errorMessage);
            }
        } catch (JSONException e)
        {
            Clog.e(e, "Parse error message JSON failed.");
            if (mGetActivitiesRecommendedHandlerListener != null)
            {
                // The parse exception's message takes the title slot, and the user sees the
                // generic server text.
                mGetActivitiesRecommendedHandlerListener.onError(statusCode, e.getMessage(),
                        mContext.getString(R.string.server_error));
            }
        }

    }

    public void setAsyncHttpHandlerListener(GetActivitiesRecommendedHandlerListener getActivitiesRecommendedHandlerListener)
    {
        mGetActivitiesRecommendedHandlerListener = getActivitiesRecommendedHandlerListener;
    }
}
