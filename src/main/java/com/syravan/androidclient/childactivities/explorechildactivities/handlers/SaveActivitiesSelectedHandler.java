/*
 * Turns the server's reply to a save of selected activities into one callback on a listener set
 * through setAsyncHttpHandlerListener. A success reply is reported without reading its body. A
 * failure is logged first. It is then sorted by status code, either into user messages taken from
 * string resources or, for other codes with a body, into the message and user_message fields the
 * server sent. The listener must be set before the request finishes, because every callback is
 * skipped while it is null.
 */
package com.syravan.androidclient.childactivities.explorechildactivities.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process server response for save of activities selected by user.
 */

public class SaveActivitiesSelectedHandler extends AsyncHttpResponseHandler {
    /**
     * Used only to read the error strings from resources.
     */
    private Context mContext;

    //  Listener that receives the result of the save
    public interface SaveActivitiesSelectedHandlerListener {
        void onSuccess();
        /**
         * statusCode is the raw code of the failed request, errorMessage is the text passed for
         * logging and userMessage is the text meant for display.
         */
        void onError(int statusCode, String errorMessage, String userMessage);
    }

    //  Async Http Response Listener
    private SaveActivitiesSelectedHandlerListener saveActivitiesSelectedHandlerListener;

    //  Constructor
    public SaveActivitiesSelectedHandler(Context context) {
        mContext = context;
    }

    //  On Success Override
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // The body is not read, so the save counts as done whatever content the server returns.
        if (saveActivitiesSelectedHandlerListener != null) {
            saveActivitiesSelectedHandlerListener.onSuccess();
        }
    }

    //  On Failure Override
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        //  Log failure
        Util.logFailure("Save Activities Selected failure.", statusCode, responseBody, error);

        //  For 5 category cases
        if (statusCode == 600) {
            // Status 600 is the one case that gives the network-unavailable user message; every
            // other branch uses the generic server error.
            if (saveActivitiesSelectedHandlerListener != null) {
                saveActivitiesSelectedHandlerListener.onError(
                        statusCode,
                        mContext.getString(R.string.server_error),
                        mContext.getString(R.string.network_unavailable_error));
            }
        } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
                statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR ||
                statusCode == HttpURLConnection.HTTP_BAD_GATEWAY ||
                statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            // These four codes report the generic server error in both message slots and never
            // look at any body that came with them.
            if (saveActivitiesSelectedHandlerListener != null) {
                saveActivitiesSelectedHandlerListener.onError(
                        statusCode,
                        mContext.getString(R.string.server_error),
                        mContext.getString(R.string.server_error));
            }

        //  For general errors case
        } else {
            //  If response body is null, then its invalid data.
            if (responseBody == null) {
                if (saveActivitiesSelectedHandlerListener != null) {
                    saveActivitiesSelectedHandlerListener.onError(
                            statusCode,
                            mContext.getString(R.string.server_error),
                            mContext.getString(R.string.server_error));
                }
            } else {
                // Only codes outside the cases above, with a body, reach parsing. For example, a
                // 400 whose body holds message and user_message passes both strings through
                // unchanged.
                String jsonString = new String(responseBody, StandardCharsets.UTF_8);
                try {
                    //  Get the messages
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getString throws when a key is missing, so a body with message but no
                    // user_message goes to the catch below instead of giving a partial result.
                    String errorMessage = jsonObject.getString("message");
                    String userMessage = jsonObject.getString("user_message");
                    //  Send back via listener
                    if (saveActivitiesSelectedHandlerListener != null) {
                        saveActivitiesSelectedHandlerListener.onError(statusCode, errorMessage, userMessage);
                    }
                } catch (JSONException exception) {
                    // A body that is not JSON, or lacks either key, is logged and still produces
                    // one onError with the generic server error, so no failure path ends without a
                    // callback.
                    Clog.e(exception, "Parse error message JSON failed.");
                    if (saveActivitiesSelectedHandlerListener != null) {
                        saveActivitiesSelectedHandlerListener.onError(
                                statusCode,
                                mContext.getString(R.string.server_error),
                                mContext.getString(R.string.server_error));
                    }
                }
            }
        }
    }

    //  Async Http Response Class
    public void setAsyncHttpHandlerListener(SaveActivitiesSelectedHandlerListener listener) {
        // Replaces any earlier listener; passing null makes later results go nowhere.
        saveActivitiesSelectedHandlerListener = listener;
    }
}
