/*
 * Request body fixed at construction; the private fields have no getters and are read by Gson
 * through reflection.
 */
package com.syravan.androidclient.cognoanetwork.authentication.loginlogout.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for signing in, serialized to the JSON keys "email" and "password".
 */
public class LoginRequest {

    @SerializedName("email")
    private String mEmail;

    @SerializedName("password")
    private String mPassword;

    public LoginRequest(String email, String password) {
        mEmail = email;
        mPassword = password;
    }
}
