/*
 * Holds the redirect string from a button action reply. The Gson name "redirect" ties the field to
 * that JSON key.
 */
package com.syravan.androidclient.cognoacore.buttons.models;

import com.google.gson.annotations.SerializedName;

public class ActionModel {

    @SerializedName("redirect")
    private String redirect;

    public ActionModel (String redirect) {
        this.redirect = redirect;
    }

    public String getRedirect() {
        return redirect;
    }
}
