/*
 * Turns the concerns checklist response into a list of ConcernChecklistModel for a registered
 * listener, logging each failure through Clog. onSuccess decodes the UTF-8 body and deserializes
 * it with Gson as a JSON array. A null body, an unparsable body or a body that yields null all end
 * in onError with the localized invalid-data message, while any parsed array, even an empty one,
 * ends in onSuccess. onFailure logs the status and body, then reports that same localized message
 * instead of the exception text. Until a listener is set, results are only logged or dropped.
 */
package com.syravan.androidclient.familyprofile.network.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.familyprofile.data.models.ConcernChecklistModel;
import com.syravan.androidclient.logger.Clog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetConcernsChecklistHandler extends AsyncHttpResponseHandler {

    public interface GetConcernsChecklistHandlerListener {
        void onSuccess(List<ConcernChecklistModel> concernList);
        void onError(int statusCode, byte[] responseBody, String message);
    }

    private GetConcernsChecklistHandlerListener mListener;
    private final Context mContext;

    public GetConcernsChecklistHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        if (responseBody == null) {
            Clog.e("Get Concerns Checklist success but response body is null.");
            if (mListener != null) {
                mListener.onError(statusCode, null, mContext.getString(R.string.invalid_data_from_server));
            }
        }
        else {
            List<ConcernChecklistModel> concernsList = new ArrayList<>();
            String responseStringBody = new String(responseBody, StandardCharsets.UTF_8);

            Gson gson = new Gson();
            // An empty string body makes fromJson return null; that and malformed JSON are
            // reported as errors.
            ConcernChecklistModel[] checklistArray;
            try {
                checklistArray = gson.fromJson(responseStringBody, ConcernChecklistModel[].class);
            } catch (JsonSyntaxException e) {
                // Folding a syntax failure into null lets one branch below handle both it and the
                // empty-body case.
                checklistArray = null;
            }
            if (checklistArray == null) {
                Clog.e("Get Concerns Checklist success but response body could not be parsed.");
                if (mListener != null) {
                    mListener.onError(statusCode, responseBody, mContext.getString(R.string.invalid_data_from_server));
                }
                return;
            }
            // An empty array such as "[]" still reaches onSuccess, with an empty list.
            if (checklistArray.length > 0) {
                Collections.addAll(concernsList, checklistArray);
            }

            if (mListener != null) {
                mListener.onSuccess(concernsList);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        // The body is decoded only when present, so a failure without a body logs the word null in
        // its place.
        Clog.e("onFailure, status code: " + statusCode + "body: "
                + (responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8)));

        if (mListener != null) {
            mListener.onError(statusCode, responseBody, mContext.getString(R.string.invalid_data_from_server));
        }
    }

    public void setAsyncHttpHandlerListener(GetConcernsChecklistHandlerListener listener) {
        mListener = listener;
    }

}
