/*
 * Parses the response of a child-profiles request into a list of Profile objects and passes it to
 * a registered listener. The HTTP client calls onSuccess or onFailure. onSuccess decodes the body
 * as UTF-8, deserializes it with Gson as a JSON array, and reports either the list or an error.
 * onFailure forwards the status, the raw body and the Throwable's message. The listener must be
 * set with setAsyncHttpHandlerListener before the response arrives, because every callback
 * silently does nothing while it is null.
 */
package com.syravan.androidclient.familyprofile.network.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.models.Profile;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetChildProfilesHandler extends AsyncHttpResponseHandler {

    public interface GetChildProfilesHandlerListener {

        void onSuccess(List<Profile> listToSet);
        void onError(int statusCode, byte[] responseBody, String message);
    }

    private GetChildProfilesHandlerListener mListener;
    private final Context mContext;

    public GetChildProfilesHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A success status with no body is treated as invalid server data, and the error carries a
        // null body.
        if (responseBody == null) {
            if (mListener != null) {
                mListener.onError(statusCode, null, mContext.getString(R.string.invalid_data_from_server));
            }
        }
        else {
            List<Profile> childProfiles = new ArrayList<>();
            String responseStringBody = new String(responseBody, StandardCharsets.UTF_8);
            Gson gson = new Gson();
            // Gson returns null for an empty body string, which gives an empty list here, just
            // as a JSON "[]" does; malformed JSON is reported as an error.
            Profile[] profilesArray;
            try {
                profilesArray = gson.fromJson(responseStringBody, Profile[].class);
            } catch (JsonParseException e) {
                if (mListener != null) {
                    mListener.onError(statusCode, responseBody, mContext.getString(R.string.invalid_data_from_server));
                }
                return;
            }
            if (profilesArray != null && profilesArray.length > 0) {
                Collections.addAll(childProfiles, profilesArray);
            }
            if (mListener != null) {
                mListener.onSuccess(childProfiles);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (mListener != null) {
            // Unlike the parse-error path, the message here is the exception's own text rather
            // than a localized string.
            mListener.onError(statusCode, responseBody, error.getMessage());
        }
    }

    public void setAsyncHttpHandlerListener(GetChildProfilesHandlerListener listener) {
        mListener = listener;
    }
}
