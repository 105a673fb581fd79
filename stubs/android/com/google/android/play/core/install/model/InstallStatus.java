// Stand-in for the unserved Play Core 1.x library (com.google.android.play:core): only the members this app calls.
package com.google.android.play.core.install.model;

/** State of an update's installation. */
public final class InstallStatus {
    /** No installation is known to be running. */
    public static final int UNKNOWN = 0;

    private InstallStatus() {
    }
}
