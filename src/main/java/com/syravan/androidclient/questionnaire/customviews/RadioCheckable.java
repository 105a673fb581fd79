/*
 * Extends Checkable so that listeners can be added and removed, each told the changed view and its
 * new checked state.
 */
package com.syravan.androidclient.questionnaire.customviews;

import android.view.View;
import android.widget.Checkable;

public interface RadioCheckable extends Checkable {

    interface OnCheckedChangeListener {
        void onCheckedChanged(final View view, final boolean isChecked);
    }

    void addOnCheckChangeListener(final OnCheckedChangeListener onCheckedChangeListener);
    void removeOnCheckChangeListener(final OnCheckedChangeListener onCheckedChangeListener);
}
