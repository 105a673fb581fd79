/*
 * Gson model of a button-action reply; it keeps only its "redirect" string, which is null when the
 * key is absent.
 */
package com.syravan.androidclient.cognoanetwork.buttons.models;

import com.google.gson.annotations.SerializedName;

public class ActionResponse {

    @SerializedName("redirect")
    private String redirect;

    public String getRedirect() {
        return redirect;
    }
}
