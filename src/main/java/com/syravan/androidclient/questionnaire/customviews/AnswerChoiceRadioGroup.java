/*
 * Keeps a single choice among RadioCheckable children and reports the chosen view id to one
 * outside listener. When a correct answer id is set, a wrong pick is moved to the correct child
 * and a dialog shows the correct text. Children are registered by the hierarchy listener, which
 * gives them an id, attaches CheckedStateTracker and caches them by id. CheckedStateTracker
 * decides what a child's check report means. While mProtectFromCheckedChange is set, it ignores
 * reports, so the group can change children itself without re-entering. Changing an earlier answer
 * when no correct answer is set asks for confirmation, and AnswerDialogListener then applies or
 * reverts the change.
 */
package com.syravan.androidclient.questionnaire.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syravan.androidclient.R;
import com.syravan.androidclient.logger.Clog;

import java.util.HashMap;

/**
 * The widget that allows for multiple radio button choices.
 * Each radio button can have a subtext.
 * <p>
 * The style of this radio button can be found in the rv_answer_list_item layout
 */
public class AnswerChoiceRadioGroup extends LinearLayout {
    /**
     * -1 means nothing is chosen yet. newCheckedId holds the most recent tapped id so the dialog
     * callbacks, which run after the tracker returns, know which child was picked.
     */
    private int mCheckedId = -1;
    private int newCheckedId = -1;
    private boolean mProtectFromCheckedChange = false;
    /**
     * -1 means no correct answer is enforced, so any choice is accepted.
     */
    private int mCorrectAnswerId = -1;
    private String mCorrectAnswerText;
    private boolean isFinalQuestion = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private RadioCheckable.OnCheckedChangeListener mChildOnCheckedChangeListener;
    /**
     * An id-to-child cache filled by addView, by the hierarchy listener and by lookups in
     * setCheckedStateForView.
     */
    private HashMap<Integer, View> mChildViewsMap = new HashMap<>();

    public AnswerChoiceRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
        setupView();
    }

    public int getCorrectAnswerId() {
        return mCorrectAnswerId;
    }

    public void setCorrectAnswerId(int correctAnswerId) {
        Clog.d("setCorrectAnswerId: " + correctAnswerId);
        mCorrectAnswerId = correctAnswerId;
    }

    public String getCorrectAnswerText() {
        return mCorrectAnswerText;
    }

    public void setCorrectAnswerText(String correctAnswerText) {
        mCorrectAnswerText = correctAnswerText;
    }

    private void parseAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.AnswerChoiceRadioGroup, 0, 0);
        try {
            // Index 0 is the first attribute of the styleable. If it is absent the result is -1,
            // meaning nothing is checked.
            mCheckedId = attributes.getResourceId(0, -1);
        } finally {
            // Done in finally so the TypedArray is returned to its pool even if the read throws.
            attributes.recycle();
        }
    }

    private void setupView() {
        mChildOnCheckedChangeListener = new CheckedStateTracker();
        super.setOnHierarchyChangeListener(new PassThroughHierarchyChangeListener());
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioCheckable) {
            final RadioCheckable button = (RadioCheckable) child;
            // This runs before super.addView, so a child with no id is stored under View.NO_ID
            // here. The hierarchy listener stores it again under its generated id.
            mChildViewsMap.put(child.getId(), child);
            // A child added already checked replaces the current choice. The old one is unchecked
            // under protection, then the new id is recorded and reported.
            if (button.isChecked()) {
                mProtectFromCheckedChange = true;
                if (mCheckedId != -1) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                notifyCheckedChangeListener(child.getId(), true);
            }
        }
        super.addView(child, index, params);
    }

    private void notifyCheckedChangeListener(int viewId, boolean isChecked) {
        // Only a true report changes mCheckedId and reaches the outside listener; false is
        // ignored.
        if (isChecked) {
            mCheckedId = viewId;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChange(this, mChildViewsMap.get(mCheckedId), mCheckedId);
            }
        }
    }

    private void showAnswerChangeConfirmationDialog() {
        AnswerDialogListener listener = new AnswerDialogListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.SyravanDialogTheme);
        // Both buttons go to AnswerDialogListener. "No" calls cancel, so it takes the same revert
        // path as dismissing with back or outside.
        builder.setPositiveButton(R.string.yes, listener).setNegativeButton(R.string.no, listener)
                .setOnCancelListener(listener);
        builder.setMessage("Are you sure you want to change your answer?").show();
    }

    public void showCorrectAnswerDialog(String correctAnswerText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.SyravanDialogTheme);
        builder.setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Got it" moves the check from the current id to the correct one, then records
                // and reports the correct id.
                setCheckedStateForView(mCheckedId, false);
                setCheckedStateForView(mCorrectAnswerId, true);
                notifyCheckedChangeListener(mCorrectAnswerId, true);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing the dialog still records the correct answer as the chosen one.
                notifyCheckedChangeListener(mCorrectAnswerId, true);
            }
        });
        builder.setTitle("The correct answer is: ");
        builder.setMessage(correctAnswerText).show();
    }

    public void setCheckedStateForView(int viewId, boolean checked) {
        // The cache is tried first. On a miss, the subtree is searched and any hit is cached. Ids
        // that match nothing, or match a child that is not RadioCheckable, are ignored.
        View checkedView = mChildViewsMap.get(viewId);
        if (checkedView == null) {
            checkedView = findViewById(viewId);
            if (checkedView != null) {
                mChildViewsMap.put(viewId, checkedView);
            }
        }
        if (checkedView instanceof RadioCheckable) {
            ((RadioCheckable) checkedView).setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.</p>
     */
    public interface OnCheckedChangeListener {
        /**
         * <p>Called when the checked radio button has changed.</p>
         *
         * @param group     the group in which the checked radio button has changed
         * @param view      the newly checked radio button
         * @param checkedId the unique identifier of the newly checked radio button
         */
        void onCheckedChange(View group, View view, int checkedId);
    }

    public boolean getIsFinalQuestion() {
        return isFinalQuestion;
    }

    public void setIsFinalQuestion(boolean finalQuestion) {
        isFinalQuestion = finalQuestion;
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    public void setCheckedId(int checkedId) {
        mCheckedId = checkedId;
    }

    private class AnswerDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Confirmed: swap the check from the old id to newCheckedId under protection, then
            // record and report the new id.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Resets the text of the previously checked numeric answer once the change is confirmed
                AnswerChoiceRadioButton restartedRadioButton = (AnswerChoiceRadioButton) findViewById(mCheckedId);
                if (restartedRadioButton instanceof NumericAnswerChoiceRadioButton) {
                    NumericAnswerChoiceRadioButton numericRadioButton = (NumericAnswerChoiceRadioButton) restartedRadioButton;
                    numericRadioButton.resetPreviousIdText();

                    // we reset the hint if the new checked button is not the same as the old one
                    if (newCheckedId != mCheckedId) {
                        numericRadioButton.resetAnswerIdText();
                    }
                }
                mProtectFromCheckedChange = true;
                setCheckedStateForView(mCheckedId, false);
                setCheckedStateForView(newCheckedId, true);
                mProtectFromCheckedChange = false;
                notifyCheckedChangeListener(newCheckedId, true);
            } else {
                // Routes "No" to onCancel so both refusals share the revert logic.
                dialog.cancel();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Reverts a refused change: the tapped child is unchecked and the earlier choice,
            // which the tracker unchecked before showing the dialog, is checked again. mCheckedId
            // is left as it was and nothing is reported.
            AnswerChoiceRadioButton radioButton = (AnswerChoiceRadioButton) findViewById(newCheckedId);

            if (radioButton instanceof NumericAnswerChoiceRadioButton) {
                NumericAnswerChoiceRadioButton numericButton = (NumericAnswerChoiceRadioButton) radioButton;
                numericButton.resetAnswerIdText();
            }
            setCheckedStateForView(newCheckedId, false);
            setCheckedStateForView(mCheckedId, true);
        }
    }

    /**
     * Allows the radiobutton instance to be able to check changes
     **/
    private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {

        @Override
        public void onChildViewAdded(View parent, View child) {
            if ((parent == AnswerChoiceRadioGroup.this) && (child instanceof RadioCheckable)) {
                int id = child.getId();
                // generate an id if it's missing
                if (id == View.NO_ID) {
                    // Generated ids are what the cache and mCheckedId are keyed on, so each child
                    // needs one.
                    id = View.generateViewId();
                    child.setId(id);
                }
                ((RadioCheckable) child).addOnCheckChangeListener(mChildOnCheckedChangeListener);
                mChildViewsMap.put(id, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == AnswerChoiceRadioGroup.this && child instanceof RadioCheckable) {
                ((RadioCheckable) child).removeOnCheckChangeListener(mChildOnCheckedChangeListener);
            }
            // Runs for every removed child, so cache entries of any type are dropped.
            mChildViewsMap.remove(child.getId());
        }
    }

    // Focus on letting the Radio Group handle the Radio Buttons
    private class CheckedStateTracker implements RadioCheckable.OnCheckedChangeListener {
        /**
         * Example: correct id 5, nothing chosen, user taps 3. The first-selection branch sees 3 is
         * not 5, so it unchecks 3, checks 5 and shows the correct text. mCheckedId stays -1 until
         * the dialog is closed, and then becomes 5.
         */
        public void onCheckedChanged(View buttonView, boolean isChecked) {
            Clog.i("changed 1");
            // Set while the group itself changes children, so those changes are not taken as user
            // picks.
            if (mProtectFromCheckedChange) {
                return;
            }
            Clog.i("changed 2, checked: " + isChecked);
            newCheckedId = buttonView.getId();

            // The cast assumes every RadioCheckable child is an AnswerChoiceRadioButton; the
            // numeric subtype changes which branch below is taken.
            AnswerChoiceRadioButton radioButton = (AnswerChoiceRadioButton) findViewById(newCheckedId);
            boolean isNumericAnswer = (radioButton instanceof NumericAnswerChoiceRadioButton);
            Clog.d("CheckedChanged - numeric: " + isNumericAnswer);

            mProtectFromCheckedChange = true;

            // First pick: it is accepted on the final question, when no correct answer is set, or
            // when it is the correct one; anything else is redirected.
            if (mCheckedId == -1) {
                Clog.d("onCheckChanged first time, mChecked: " + mCheckedId + ", newCheck: " + newCheckedId + "\ncorrectAnswerId: " + mCorrectAnswerId);
                if (getIsFinalQuestion() || mCorrectAnswerId == -1 || newCheckedId == mCorrectAnswerId) {
                    notifyCheckedChangeListener(newCheckedId, true);
                } else {
                    setCheckedStateForView(newCheckedId, false);
                    setCheckedStateForView(mCorrectAnswerId, true);
                    showCorrectAnswerDialog(mCorrectAnswerText);
                }
            } else if (isChecked) {
                // Re-picking the same non-numeric answer changes nothing. A numeric answer picked
                // again goes on to the later branches.
                if (mCheckedId == newCheckedId && !isNumericAnswer) {
                    Clog.d("User selected the same answer choice, do nothing");
                    // On the final question or when the correct answer is chosen, accept the change without a dialog
                } else if (getIsFinalQuestion() || ((mCheckedId == newCheckedId) && !isNumericAnswer)
                        || (newCheckedId == mCorrectAnswerId && !isNumericAnswer)) {
                    // The same-id case never reaches here for non-numeric answers, but this check
                    // still avoids unchecking the choice that is being kept.
                    if (mCheckedId != newCheckedId) setCheckedStateForView(mCheckedId, false);
                    notifyCheckedChangeListener(newCheckedId, true);
                } else {
                    // Example: with mCheckedId 2 and no correct answer set, a tap on 4 unchecks 2
                    // and asks for confirmation. If the tap was on numeric answer 2 again, 2 is
                    // unchecked and the same dialog appears.
                    setCheckedStateForView(mCheckedId, false);
                    Clog.d("onCheckChanged are you sure, mChecked: " + mCheckedId + ", newCheck: " + newCheckedId);
                    if (mCorrectAnswerId == -1) {
                        showAnswerChangeConfirmationDialog();
                    } else {
                        // disabling the unchecked radio button
                        Clog.d("onCheckChanged if user selects another answer than correct answer");
                        // A correct answer is set, so the change is not offered. The check moves
                        // straight to the correct child and its text is shown.
                        setCheckedStateForView(newCheckedId, false);
                        setCheckedStateForView(mCorrectAnswerId, true);
                        showCorrectAnswerDialog(mCorrectAnswerText);
                    }
                }
            } else {
                // A child reporting unchecked while a choice exists is checked again, so the group
                // never ends up with no selection.
                setCheckedStateForView(mCheckedId, true);
            }

            // Dialogs do not block, so their callbacks run after this point with protection
            // already off.
            mProtectFromCheckedChange = false;
            Clog.i("changed finished");
        }
    }
}
