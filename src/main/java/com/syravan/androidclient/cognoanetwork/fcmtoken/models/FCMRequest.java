/*
 * Gson request body with a fixed "fcm" binding type, an address and one identity picked from a
 * token or a guid.
 */
package com.syravan.androidclient.cognoanetwork.fcmtoken.models;

import android.text.TextUtils;

import com.syravan.androidclient.logger.Clog;
import com.google.gson.annotations.SerializedName;

public class FCMRequest {

    @SerializedName("binding_type")
    private String binding_type = "fcm";
    @SerializedName("address")
    private String address;
    @SerializedName("identity")
    private String identity;

    public FCMRequest(String token, String guid, String address) {
        this.address = address;
        if (TextUtils.isEmpty(token) && TextUtils.isEmpty(guid)) {
            Clog.e("FcmRequest: Both token and guid is null");
        }
        // The token is checked after the guid, so a non-empty token wins: with "t" and "g",
        // identity is "t". With both empty, the error is logged and identity stays null.
        if (!TextUtils.isEmpty(guid)) {
            identity = guid;
        }
        if (!TextUtils.isEmpty(token)) {
            identity = token;
        }
    }
}
