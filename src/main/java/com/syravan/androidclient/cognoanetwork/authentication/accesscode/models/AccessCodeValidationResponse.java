/*
 * Gson model of the reply to an access code check, exposing its message and redirect URL through
 * getters only.
 */
package com.syravan.androidclient.cognoanetwork.authentication.accesscode.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an access code validation; either field is null when its key is absent.
 */
public class AccessCodeValidationResponse {

    @SerializedName("message")
    private String mMessage;

    @SerializedName("redirect")
    private String mRedirectUrl;

    public String getMessage() {
        return mMessage;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }
}
