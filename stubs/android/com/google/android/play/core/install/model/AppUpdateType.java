// Stand-in for the unserved Play Core 1.x library (com.google.android.play:core): only the members this app calls.
package com.google.android.play.core.install.model;

/** Kinds of in-app update. */
public final class AppUpdateType {
    /** The user keeps using the app while the update downloads. */
    public static final int FLEXIBLE = 0;
    /** A full-screen flow that the user must go through before using the app again. */
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
