// Stand-in for the unserved Play Core 1.x library (com.google.android.play:core): only the members this app calls.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * The result of an asynchronous Play Core call. The stand-in's calls answer at once, so a task is
 * created finished; listeners are still called later, on the main thread, never before the add
 * call returns.
 */
public class Task<ResultT> {

    private final ResultT mResult;
    private final Exception mException;

    private Task(ResultT result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    /** A task that finished with the given result. */
    @NonNull
    public static <ResultT> Task<ResultT> forResult(ResultT result) {
        return new Task<>(result, null);
    }

    /** A task that failed with the given exception. */
    @NonNull
    public static <ResultT> Task<ResultT> forException(@NonNull Exception exception) {
        return new Task<>(null, exception);
    }

    /** Calls the listener with the result, if the task succeeded. */
    @NonNull
    public Task<ResultT> addOnSuccessListener(@NonNull final OnSuccessListener<? super ResultT> listener) {
        if (mException == null) {
            postToMainThread(() -> listener.onSuccess(mResult));
        }
        return this;
    }

    /** Calls the listener with the exception, if the task failed. */
    @NonNull
    public Task<ResultT> addOnFailureListener(@NonNull final OnFailureListener listener) {
        if (mException != null) {
            postToMainThread(() -> listener.onFailure(mException));
        }
        return this;
    }

    /** Calls the listener with this task, whether it succeeded or failed. */
    @NonNull
    public Task<ResultT> addOnCompleteListener(@NonNull final OnCompleteListener<ResultT> listener) {
        postToMainThread(() -> listener.onComplete(this));
        return this;
    }

    private static void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
