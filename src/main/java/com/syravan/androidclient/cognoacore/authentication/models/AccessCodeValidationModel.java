/*
 * Immutable pair fixed at construction; only the redirect URL has a getter, so the message is
 * stored but cannot be read from outside.
 */
package com.syravan.androidclient.cognoacore.authentication.models;

/**
 * Result of an access code validation: the server's message and the URL to go on to.
 */
public class AccessCodeValidationModel {

    private final String mMessage;
    private final String mRedirectUrl;

    public AccessCodeValidationModel(String message, String redirectUrl) {
        mMessage = message;
        mRedirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }
}
