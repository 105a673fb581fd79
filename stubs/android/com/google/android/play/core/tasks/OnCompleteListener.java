// Stand-in for the unserved Play Core 1.x library (com.google.android.play:core): only the members this app calls.
package com.google.android.play.core.tasks;

import androidx.annotation.NonNull;

/** Told when a task has finished, successfully or not. */
public interface OnCompleteListener<ResultT> {
    void onComplete(@NonNull Task<ResultT> task);
}
