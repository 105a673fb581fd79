/*
 * Handles the response to saving the current profile id, whose body is the updated user. The body
 * is logged, parsed, stored as the shared user in SyravanData, and then passed to the listener
 * with the redirect value read from that user. Malformed JSON or a missing body goes to onError
 * with the localized invalid-data message, and transport failures forward the exception's message.
 * The SyravanData singleton is fetched once in the constructor and reused for every response.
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

public class SaveCurrentProfileIdHandler extends AsyncHttpResponseHandler {

    public interface SaveCurrentProfileIdHandlerListener {
        void onSuccess(User user,
                       String redirect);
        void onError(int statusCode, byte[] responseBody, String message);
    }

    private SaveCurrentProfileIdHandlerListener mListener;
    private final Context mContext;
    private final SyravanData mSyravanDataInstance;

    public SaveCurrentProfileIdHandler(Context context) {
        mContext = context;
        mSyravanDataInstance = SyravanData.getInstance();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responseBody == null) {
            if (mListener != null) {
                mListener.onError(statusCode, null, mContext.getString(R.string.invalid_data_from_server));
            }
        }
        else {
            String responseStringBody = new String(responseBody, StandardCharsets.UTF_8);
            Clog.d(responseStringBody);
            JsonParser parser = new JsonParser();
            // JsonParser throws on malformed JSON; that is reported to the listener as invalid data.
            Gson gson = new Gson();
            User updatedUser;
            try {
                JsonElement updatedProfileJSON = parser.parse(responseStringBody);
                updatedUser = gson.fromJson(updatedProfileJSON, User.class);
            } catch (JsonParseException e) {
                if (mListener != null) {
                    mListener.onError(statusCode, responseBody, mContext.getString(R.string.invalid_data_from_server));
                }
                return;
            }
            // The global user is replaced before the listener runs, so listeners can already read
            // the new user from SyravanData.
            mSyravanDataInstance.setUser(updatedUser);

            // The redirect comes from the freshly parsed user, so listeners receive the same value
            // that the stored user holds.
            String redirect = updatedUser.getRedirect();

            if (mListener != null) {
                mListener.onSuccess(updatedUser, redirect);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Both failure paths share one error callback, so listeners can tell a transport failure
        // from bad data only by the status and message.
        if (mListener != null) {
            mListener.onError(statusCode, responseBody, error.getMessage());
        }
    }

    public void setAsyncHttpHandlerListener(SaveCurrentProfileIdHandlerListener listener) {
        mListener = listener;
    }

}
