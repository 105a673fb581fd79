/*
 * Turns failures from Retrofit calls into CogNetErrorResponse objects and reports whether the
 * device has a connected network. castToNetworkError sorts the Throwable by type. Connection
 * failures become a not-connected code. Host-lookup failures ask isNetworkConnected which of two
 * codes applies, and HTTP errors are read according to their Content-Type header. Both methods
 * depend on the Context given at construction for system services and string resources.
 */
package com.syravan.androidclient.cognoanetwork.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.syravan.androidclient.cognoamodels.CogNetErrorResponse;
import com.syravan.androidclient.cognoanetwork.R;
import com.syravan.androidclient.logger.Clog;
import com.google.gson.GsonBuilder;

import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class CogNetHelper {

    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String CONTENT_TYPE_HTML = "text/html";

    /**
     * Both codes sit above 599, outside the range HTTP status codes use, so they cannot clash with
     * a status a server returns.
     */
    private static final int STATUS_CODE_NOT_CONNECTED = 600;
    private static final int STATUS_CODE_IP_NOT_DETERMINED = 601;

    private final Context mContext;

    public CogNetHelper(Context context) {
        mContext = context;
    }


    /**
     * True only when an active network exists and is connected; getActiveNetworkInfo returns null
     * when there is none.
     */
    public boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected;

    }

    /**
     * Starts from an empty CogNetErrorResponse, which is also the result for any Throwable outside
     * the three handled types. Any exception thrown while building the result is logged and the
     * error built so far is returned, so the result is never null.
     */
    public CogNetErrorResponse castToNetworkError(Throwable t) {

        CogNetErrorResponse error = new CogNetErrorResponse();

        try {
            if (t instanceof ConnectException) {
                // Cannot reach the API
                error = new CogNetErrorResponse(STATUS_CODE_NOT_CONNECTED);
            } else if (t instanceof UnknownHostException) {
                // IP address could not be determined
                if (isNetworkConnected()) {
                    // Only when a network is up does a lookup failure get 601 with the exception's
                    // messages; offline it is reported as not connected (600).
                    error = new CogNetErrorResponse(STATUS_CODE_IP_NOT_DETERMINED, t.getMessage(), t.getLocalizedMessage());
                } else {
                    error = new CogNetErrorResponse(STATUS_CODE_NOT_CONNECTED);
                }
            } else if (t instanceof HttpException) {
                Response<?> response = ((HttpException) t).response();
                ResponseBody responseBody = response.errorBody();
                int statusCode = response.code();

                String contentType = response.headers().get("Content-Type");
                Clog.d("Content Type" + contentType);
                // A missing or empty Content-Type header yields the generic message with the
                // response's status code.
                if (TextUtils.isEmpty(contentType)) {
                    error = new CogNetErrorResponse(statusCode, mContext.getString(R.string.generic_network_error), "Unknown Content Type");
                } else {
                    // startsWith also matches headers carrying parameters, e.g. "application/json;
                    // charset=utf-8".
                    if (contentType.startsWith(CONTENT_TYPE_JSON)) {
                        if (responseBody != null) {
                            // Only fields marked @Expose are read. If Gson yields null, the empty
                            // default stays but still gets the status code; with no error body at
                            // all the default is returned without one.
                            CogNetErrorResponse parsed = new GsonBuilder()
                                    .excludeFieldsWithoutExposeAnnotation()
                                    .create()
                                    .fromJson(
                                            responseBody.charStream(),
                                            CogNetErrorResponse.class
                                    );
                            if (parsed != null) {
                                error = parsed;
                            }
                            error.setStatusCode(statusCode);
                        }
                    } else if (contentType.startsWith(CONTENT_TYPE_HTML)) {
                        error = new CogNetErrorResponse(statusCode, mContext.getString(R.string.generic_network_error), "Unable to process HTML response");
                    } else {
                        Clog.e(true, t, "Unhandled content type in error response: " + contentType);
                        error = new CogNetErrorResponse(statusCode, mContext.getString(R.string.generic_network_error), "Unhandled content type");
                    }
                }
            }

        } catch (Exception ex) {
            //generic exception reaches here. This means if any of the above fails, we will get here.
            Clog.logException(ex);
        }
        return error;
    }

}
