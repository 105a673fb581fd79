// Stand-in for the unserved Play Core 1.x library (com.google.android.play:core): only the members this app calls.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.play.core.tasks.Task;

/** Asks Play about updates of this app and starts the update flow. */
public interface AppUpdateManager {

    /** Whether Play offers an update, and which kinds of update it allows. */
    @NonNull
    Task<AppUpdateInfo> getAppUpdateInfo();

    /**
     * Starts the update flow of the given type for the activity, whose onActivityResult then gets
     * requestCode. Returns false when the flow cannot start for that info.
     */
    boolean startUpdateFlowForResult(@NonNull AppUpdateInfo appUpdateInfo, int appUpdateType,
            @NonNull Activity activity, int requestCode);
}
