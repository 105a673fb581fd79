/*
 * Immutable carrier for one user-facing error and two follow-up flags, set once in the constructor
 * and read only through getters. BaseViewModel fills it from network failures, always with quit
 * false.
 */
package com.syravan.androidclient.cognoacore.utils.common;

/**
 * An error to show the user in a dialog, and what to do once it is read: log the user out, or
 * close the screen.
 */
public class ErrorMessageHolder {

    private final String mMessage;
    private final boolean mDoLogout;
    private final boolean mQuit;

    public ErrorMessageHolder(String message, boolean doLogout, boolean quit) {
        mMessage = message;
        mDoLogout = doLogout;
        mQuit = quit;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean getDoLogout() {
        return mDoLogout;
    }

    public boolean getQuit() {
        return mQuit;
    }
}
