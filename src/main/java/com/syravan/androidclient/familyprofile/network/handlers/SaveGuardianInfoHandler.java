/*
 * Handles the response to saving guardian information, whose body is the updated user. The user is
 * logged, parsed with JsonParser and Gson, stored as the shared user in SyravanData, and then
 * passed to the listener. A missing body or malformed JSON goes to onError with the localized
 * invalid-data message and leaves the stored user untouched. Transport failures forward the
 * status, the raw body and the exception message. While no listener is set, nothing is reported.
 */
package com.syravan.androidclient.familyprofile.network.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.logger.Clog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

public class SaveGuardianInfoHandler extends AsyncHttpResponseHandler {

    public interface SaveGuardianInfoHandlerListener {
        void onSuccess(User updatedUser);
        void onError(int statusCode, byte[] responseBody, String message);
    }

    private SaveGuardianInfoHandlerListener mListener;
    private final Context mContext;
    private final SyravanData mSyravanDataInstance;

    public SaveGuardianInfoHandler(Context context) {
        mContext = context;
        // Keeps the SyravanData singleton so the parsed user can be stored without looking it up
        // again.
        mSyravanDataInstance = SyravanData.getInstance();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A success status with no body is treated as bad data, not as a save with nothing to
        // return.
        if (responseBody == null) {
            if (mListener != null) {
                mListener.onError(statusCode, null, mContext.getString(R.string.invalid_data_from_server));
            }
        }
        else {
            String responseStringBody = new String(responseBody, StandardCharsets.UTF_8);
            // The full response text goes to the debug log before parsing, so it is logged even
            // when parsing fails.
            Clog.d(responseStringBody);
            JsonParser parser = new JsonParser();
            User updatedUser;
            try {
                JsonElement updatedProfileJSON = parser.parse(responseStringBody);
                Gson gson = new Gson();
                updatedUser = gson.fromJson(updatedProfileJSON, User.class);
            } catch (JsonParseException e) {
                if (mListener != null) {
                    mListener.onError(statusCode, responseBody, mContext.getString(R.string.invalid_data_from_server));
                }
                return;
            }
            // The user is stored before the listener is notified, so code in the listener already
            // sees the updated user through SyravanData.
            mSyravanDataInstance.setUser(updatedUser);

            if (mListener != null) {
                mListener.onSuccess(updatedUser);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (mListener != null) {
            mListener.onError(statusCode, responseBody, error.getMessage());
        }
    }

    public void setAsyncHttpHandlerListener(SaveGuardianInfoHandlerListener listener) {
        mListener = listener;
    }

}
