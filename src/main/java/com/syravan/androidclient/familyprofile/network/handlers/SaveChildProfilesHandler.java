/*
 * Deserializes the response of a save-child-profiles request into one CreateChildProfilesResponse
 * object and hands it to the registered listener. onSuccess turns a null body, malformed JSON or a
 * null parse result into onError with the localized invalid-data message, so the listener's
 * onSuccess only ever receives a non-null response. onFailure forwards the status, the raw body
 * and the exception's message. Callbacks are skipped while no listener is set.
 */
package com.syravan.androidclient.familyprofile.network.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.familyprofile.data.models.CreateChildProfilesResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

public class SaveChildProfilesHandler extends AsyncHttpResponseHandler {

    public interface SaveChildProfilesHandlerListener {
        void onSuccess(CreateChildProfilesResponse response);
        void onError(int statusCode, byte[] responseBody, String message);
    }

    private SaveChildProfilesHandlerListener mListener;
    private final Context mContext;
    public SaveChildProfilesHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A success status without a body counts as invalid data, and the listener gets a null
        // body in that case.
        if (responseBody == null) {
            if (mListener != null) {
                mListener.onError(statusCode, null, mContext.getString(R.string.invalid_data_from_server));
            }
        }
        else {
            String responseStringBody = new String(responseBody, StandardCharsets.UTF_8);
            Gson gson = new Gson();

            // A body holding only whitespace or an empty string deserializes to null; that and
            // malformed JSON are reported as errors.
            CreateChildProfilesResponse result;
            try {
                result = gson.fromJson(responseStringBody, CreateChildProfilesResponse.class);
            } catch (JsonParseException e) {
                result = null;
            }
            if (result == null) {
                if (mListener != null) {
                    mListener.onError(statusCode, responseBody, mContext.getString(R.string.invalid_data_from_server));
                }
                return;
            }
            if (mListener != null) {
                mListener.onSuccess(result);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (mListener != null) {
            // The raw bytes are passed on unchanged, so the listener can read any error detail the
            // server sent.
            mListener.onError(statusCode, responseBody, error.getMessage());
        }
    }

    public void setAsyncHttpHandlerListener(SaveChildProfilesHandlerListener listener) {
        mListener = listener;
    }
}
