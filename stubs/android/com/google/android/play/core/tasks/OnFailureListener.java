// Stand-in for the unserved Play Core 1.x library (com.google.android.play:core): only the members this app calls.
package com.google.android.play.core.tasks;

import androidx.annotation.NonNull;

/** Told the exception of a task that failed. */
public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
