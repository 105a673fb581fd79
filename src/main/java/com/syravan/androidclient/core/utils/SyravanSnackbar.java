/*
 * Shows short messages in one long-duration snackbar and grows that bar while it is up instead of
 * stacking new ones. The text lives in a single buffer: it is appended to while the last bar is
 * shown or queued, and reset when a new bar is made. Text that arrives after a timeout or a
 * dismiss starts a fresh bar.
 */
package com.syravan.androidclient.core.utils;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A snackbar that gathers messages: text added while it is shown goes on a new line of the same
 * bar instead of replacing it.
 */
public class SyravanSnackbar {

    private static final int MAX_LINES = 5;

    private final Activity mActivity;
    private final View mView;
    private final StringBuilder mText = new StringBuilder();
    private Snackbar mSnackbar;

    public SyravanSnackbar(Activity activity, View view) {
        mActivity = activity;
        mView = view;
    }

    public void addSnackbarText(String text) {
        if (isShown()) {
            // E.g. "Saved" then "Uploaded" while the bar is up gives two lines; past five lines
            // the text view cuts off the rest.
            mText.append('\n').append(text);
            mSnackbar.setText(mText);
            return;
        }

        mText.setLength(0);
        mText.append(text);
        // With no view given, the bar anchors on the activity's content root.
        View anchor = mView != null ? mView : mActivity.findViewById(android.R.id.content);
        mSnackbar = Snackbar.make(anchor, mText, Snackbar.LENGTH_LONG);
        android.widget.TextView textView =
                mSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setMaxLines(MAX_LINES);
        mSnackbar.show();
    }

    public boolean isShown() {
        return mSnackbar != null && mSnackbar.isShownOrQueued();
    }

    public void dismiss() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }
    }
}
