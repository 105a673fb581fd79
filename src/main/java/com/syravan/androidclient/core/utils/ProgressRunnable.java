package com.syravan.androidclient.core.utils;

import android.app.Dialog;

import com.syravan.androidclient.core.base.activities.BaseActivity;

/**
 * This runnable is used to show a progress dialog at some later time, if not already told not to by setting 'canceled' to true.
 */
public class ProgressRunnable implements Runnable {
    private final BaseActivity mActivity;
    private final Dialog mDialog;
    /**
     * The fields are not volatile, so cancel and run should happen on the same thread to see each
     * other's writes.
     */
    private boolean mCanceled = false;
    private boolean mCompleted = false;

    public ProgressRunnable(BaseActivity activity, Dialog dialog) {
        mActivity = activity;
        mDialog = dialog;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    /**
     * Cancelling also marks the runnable completed, so isCompleted alone does not tell whether the
     * dialog was shown.
     */
    public void cancel() {
        mCanceled = true;
        mCompleted = true;
    }

    @Override
    public void run() {
        // A null dialog still marks the runnable completed.
        if (mDialog != null) {
            if (!mCanceled && !mActivity.isFinishing()) {
                mDialog.show();
            }
        }

        mCompleted = true;
    }
}
