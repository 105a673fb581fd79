/*
 * Turns the response of a request for live care content into a LiveCare object and hands it to a
 * listener, or reports an error instead. On success the JSON body must hold "form", "pre_modal"
 * and "post_modal" objects; their strings are copied into a LiveCareForm and two CareNavDialog
 * instances, which are wrapped in one LiveCare. On failure the status code picks an error text
 * from string resources, or the server's own "message" and "user_message" are passed on. Every
 * outcome reaches the caller only through the listener set with setAsyncHttpHandlerListener.
 */
package com.syravan.androidclient.carenavigation.livecarecall.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.livecarecall.models.LiveCare;
import com.syravan.androidclient.carenavigation.livecarecall.models.LiveCareForm;
import com.syravan.androidclient.carenavigation.main.models.CareNavDialog;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveCareHandler extends AsyncHttpResponseHandler {
    private Context mContext;
    /**
     * Optional; every callback checks it for null, so if no listener is set when the response
     * arrives, the result is dropped and at most logged.
     */
    private GetLiveCareHandlerListener getLiveCareHandlerListener;

    public GetLiveCareHandler(final Context context){
        mContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A missing body is reported with the real status code, the localized invalid-data text as
        // the error message and an empty user message.
        if(responseBody == null){
            Clog.e("Get Live Care success but response body is null.");
            if(getLiveCareHandlerListener != null){
                getLiveCareHandlerListener.onError(statusCode, mContext.getString(R.string.invalid_data_from_server), "");
            }
        }else{
            try {
                String response = new String(responseBody, StandardCharsets.UTF_8);
                JSONObject jsonObj = new JSONObject(response);

                LiveCareForm liveCareForm = new LiveCareForm();
                CareNavDialog liveCarePreModal = new CareNavDialog();
                CareNavDialog liveCarePostModal = new CareNavDialog();
                // The LiveCare wraps the three still-empty objects first; the setters below fill
                // those same instances, so liveCare is complete once parsing ends.
                LiveCare liveCare = new LiveCare(liveCareForm, liveCarePreModal, liveCarePostModal);

                // A missing key or a value of the wrong type throws JSONException and jumps to the
                // catch, so the listener never gets a partly filled result.
                JSONObject jsonFormObject = jsonObj.getJSONObject("form");
                // Form fields pass through checkNullText, while the modal strings below are stored
                // exactly as returned.
                liveCareForm.setTitle(checkNullText(jsonFormObject.getString("title")));
                liveCareForm.setHeader(checkNullText(jsonFormObject.getString("header")));
                liveCareForm.setFirstName(checkNullText(jsonFormObject.getString("first_name")));
                liveCareForm.setLastName(checkNullText(jsonFormObject.getString("last_name")));
                liveCareForm.setEmail(checkNullText(jsonFormObject.getString("email")));
                liveCareForm.setPhone(checkNullText(jsonFormObject.getString("phone")));
                liveCareForm.setZipCode(checkNullText(jsonFormObject.getString("zip_code")));
                liveCareForm.setCurrentProfile(checkNullText(jsonFormObject.getString("current_profile")));

                JSONObject jsonPreModalObject = jsonObj.getJSONObject("pre_modal");
                liveCarePreModal.setHeaderText(jsonPreModalObject.getString("header_text"));
                liveCarePreModal.setBody(jsonPreModalObject.getString("body"));
                liveCarePreModal.setCta(jsonPreModalObject.getString("cta"));

                JSONObject jsonPostModalObject = jsonObj.getJSONObject("post_modal");
                liveCarePostModal.setHeaderText(jsonPostModalObject.getString("header_text"));
                liveCarePostModal.setImageName(jsonPostModalObject.getString("header_image"));
                liveCarePostModal.setBody(jsonPostModalObject.getString("body"));
                liveCarePostModal.setCta(jsonPostModalObject.getString("cta"));

                if(getLiveCareHandlerListener != null){
                    getLiveCareHandlerListener.onSuccess(liveCare);
                }
            } catch (JSONException e) {
                Clog.e(e, "Parse response error. ");
                if(getLiveCareHandlerListener != null){
                    // Reports -1 instead of the HTTP status, which in this path was a success
                    // code.
                    getLiveCareHandlerListener.onError(-1, mContext.getString(R.string.invalid_data_from_server), "");
                }
            }
        }
    }

    private String checkNullText(String content){
        // The match ignores case, so "null" and "NULL" both become "", while "Jane" is returned
        // unchanged.
        if(content==null || content.equalsIgnoreCase("null")){
            content = "";
        }

        return content;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Branches are tested in order: no connection, then the listed server statuses, whose body
        // is never read, then a missing body, and only then the server's own message.
        Util.logFailure("Get Live Care failed.", statusCode, responseBody, error);

        // 600 signals that no connection could be made
        if(statusCode == 600){
            if(getLiveCareHandlerListener != null){
                getLiveCareHandlerListener
                        .onError(statusCode, error.getMessage(), mContext.getString(R.string.network_unavailable_error));
            }
        }else if(statusCode==401 || statusCode==502
                || statusCode==500 || statusCode==503){
            if(getLiveCareHandlerListener != null){
                getLiveCareHandlerListener
                        .onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
            }
        }else if(responseBody == null){
            if(getLiveCareHandlerListener != null){
                getLiveCareHandlerListener
                        .onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
            }
        }else{
            try {
                String response = new String(responseBody, StandardCharsets.UTF_8);
                JSONObject jsonObj = new JSONObject(response);
                // Both keys are required, e.g. a 404 with {"message":"Not
                // found","user_message":"Try later"} gives onError(404, "Not found", "Try later");
                // without "user_message" the catch reports server_error instead.
                String errorMessage = jsonObj.getString("message");
                String errorUserMessage = jsonObj.getString("user_message");

                if(getLiveCareHandlerListener != null){
                    getLiveCareHandlerListener.onError(statusCode, errorMessage, errorUserMessage);
                }
            } catch (JSONException e) {
                Clog.e(e, "Parse error message JSON failed.");
                if(getLiveCareHandlerListener != null){
                    getLiveCareHandlerListener.onError(statusCode, e.getMessage(), mContext.getString(R.string.server_error));
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void setAsyncHttpHandlerListener(GetLiveCareHandlerListener handler){
        getLiveCareHandlerListener = handler;
    }

    public interface GetLiveCareHandlerListener {
        void onSuccess(LiveCare response);
        /**
         * In the failure paths the second argument carries the exception or server message and the
         * third a localized resource string; the errors raised in onSuccess put the localized text
         * second and an empty string third.
         */
        void onError(int statusCode, String errorMessage, String userMessage);
    }
}
