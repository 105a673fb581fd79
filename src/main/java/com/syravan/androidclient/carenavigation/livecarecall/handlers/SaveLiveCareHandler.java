/*
 * Reports the result of a live care save request to a listener. Success carries no data, while
 * failure is mapped from the status code to a localized error text, or to the server's "message"
 * and "user_message" read from the error body. The listener set with setAsyncHttpHandlerListener
 * is the only way results leave this class.
 */
package com.syravan.androidclient.carenavigation.livecarecall.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveLiveCareHandler extends AsyncHttpResponseHandler {
    private Context mContext;
    private SaveLiveCareHandlerHandlerListener saveLiveCareHandlerHandlerListener;

    public SaveLiveCareHandler(final Context context){
        mContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Status code and body are ignored; reaching onSuccess is by itself the signal that the
        // save worked.
        if(saveLiveCareHandlerHandlerListener != null){
            saveLiveCareHandlerHandlerListener.onSuccess();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The early returns keep the no-connection and listed server statuses from falling through
        // to body parsing, so a 500 with a JSON body still reports server_error.
        Util.logFailure("Save Live Care failure.", statusCode, responseBody, error);

        // 600 signals that no connection could be made
        if(statusCode == 600){
            if(saveLiveCareHandlerHandlerListener != null){
                saveLiveCareHandlerHandlerListener
                        .onError(statusCode, error.getMessage(), mContext.getString(R.string.network_unavailable_error));
            }
            return;
        }else if(statusCode==401 || statusCode==502
                || statusCode==500 || statusCode==503){
            if(saveLiveCareHandlerHandlerListener != null){
                saveLiveCareHandlerHandlerListener
                        .onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
            }
            return;
        }

        // With no body to parse, the exception message is paired with the generic server error
        // text.
        if(responseBody == null){
            if(saveLiveCareHandlerHandlerListener != null){
                saveLiveCareHandlerHandlerListener
                        .onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
            }
        }else{
            try {
                String response = new String(responseBody, StandardCharsets.UTF_8);
                JSONObject jsonObj = new JSONObject(response);
                // Both keys are required; e.g. a 400 body {"message":"bad
                // zip","user_message":"Check zip code"} gives onError(400, "bad zip", "Check zip
                // code"), while a missing key falls into the catch.
                String errorMessage = jsonObj.getString("message");
                String errorUserMessage = jsonObj.getString("user_message");

                if(saveLiveCareHandlerHandlerListener != null){
                    saveLiveCareHandlerHandlerListener.onError(statusCode, errorMessage, errorUserMessage);
                }
            } catch (JSONException e) {
                Clog.e(e, "Parse error message JSON failed.");
                if(saveLiveCareHandlerHandlerListener != null){
                    saveLiveCareHandlerHandlerListener.onError(statusCode, e.getMessage(), mContext.getString(R.string.server_error));
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; callbacks are skipped while it is null.
     */
    public void setAsyncHttpHandlerListener(SaveLiveCareHandlerHandlerListener handler){
        saveLiveCareHandlerHandlerListener = handler;
    }

    public interface SaveLiveCareHandlerHandlerListener {
        void onSuccess();
        void onError(int statusCode, String errorMessage, String userMessage);
    }
}
