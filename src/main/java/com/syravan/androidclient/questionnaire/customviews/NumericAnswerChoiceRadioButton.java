/*
 * Shows an age answer row for a questionnaire, where the age is picked from a dialog rather than
 * typed. Tapping the row reads the "min-max" month range given to setNumericRange and builds month
 * or year labels capped by the child's age. It then shows those labels in a NumberPicker dialog.
 * Confirming puts the label into the answer text and stores its month count as the text view's
 * tag. It also moves the old answer text into mPreviousAnswerIdText, checks the row and notifies
 * listeners. setNumericRange and setChildAgeInMonths must both be called before the first tap.
 */
package com.syravan.androidclient.questionnaire.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syravan.androidclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumericAnswerChoiceRadioButton extends AnswerChoiceRadioButton {
    /**
     * Ages up to this many months are labelled in months only; from the next month on, labels use
     * years plus leftover months.
     */
    private static final int MAX_AGE_BEFORE_ADD_YEAR = 11;
    public static final int DEFAULT_TEXT_COLOR = 0;

    /**
     * Upper bound on the ages offered, in months; stays 0 until setChildAgeInMonths is called.
     */
    private int mChildAgeInMonths;
    /**
     * Range in months written as "min-max", e.g. "0-24"; it must be set before the row is tapped,
     * since the click handler parses it.
     */
    private String mNumericRange;
    /**
     * Answer text in effect before the latest confirmed pick, kept so resetAnswerIdText can roll
     * back one step.
     */
    protected String mPreviousAnswerIdText;
    /**
     * Maps each generated label to its month count; entries build up across dialog openings, and
     * since a label comes from a single month count, re-adding one stores the same value.
     */
    private Map<String, Integer> mAgeValueMap;

    public NumericAnswerChoiceRadioButton(final Context context) {
        super(context);

        mAgeValueMap = new HashMap<>();
    }

    @Override
    protected void setupView() {
        super.setupView();

        // These colors are applied in bindView and again whenever the row becomes checked.
        mAnswerIdTextColor = getResources().getColor(R.color.primary_color);
        mAnswerSubtextColor = Color.BLACK;

        // Setup listener
        super.setOnClickListener(new ClickListener());
    }

    @Override
    protected void inflateView() {
        // Attaches the row layout to this view, so the lookups below search the newly added
        // children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rv_numeric_range_list_item, this, true);

        mAnswerRadioButton = (RadioButton) view.findViewById(R.id.numeric_answer_radio_button);
        mAnswerSubTextView = (TextView) view.findViewById(R.id.tv_numeric_answer_subtext);
        mAnswerSubtextText = getContext().getString(R.string.select_age_prompt);
        mAnswerTextView = (TextView) view.findViewById(R.id.tv_numeric_answer_text);
        mAnswerIdText = getContext().getString(R.string.select_age_answer_choice_text);
        // Both start as the default choice text, so a reset before any pick leaves the shown text
        // unchanged.
        mPreviousAnswerIdText = mAnswerIdText;

        mInitialBackgroundDrawable = getBackground();
    }

    @Override
    public void bindView() {
        mAnswerTextView.setTextColor(mAnswerIdTextColor);
        mAnswerSubTextView.setTextColor(mAnswerSubtextColor);
        // The inner radio button takes no clicks itself, so taps reach the row's listener, which
        // opens the picker.
        mAnswerRadioButton.setClickable(false);

        mAnswerTextView.setText(mAnswerIdText);
        mAnswerSubTextView.setText(mAnswerSubtextText);
    }

    @Override
    public void setChecked(boolean checked) {
        // After the superclass updates the check state, a checked row gets the answer colors
        // reapplied.
        super.setChecked(checked);
        if (checked) {
            mAnswerTextView.setTextColor(mAnswerIdTextColor);
            mAnswerSubTextView.setTextColor(mAnswerSubtextColor);
        }
    }

    public void setChildAgeInMonths(int childAgeInMonths) {
        mChildAgeInMonths = childAgeInMonths;
    }

    public void setNumericRange(String numericRange) {
        mNumericRange = numericRange;
    }

    /**
     * Undoes one confirmed pick: after picking "3 months" over the default text, the row shows the
     * default text again; the rollback point then becomes a fixed literal, so a second call shows
     * that literal.
     */
    public void resetAnswerIdText() {
        // Restore the previous answer ID text and reset the stored previous text.
        mAnswerIdText = mPreviousAnswerIdText;
        mPreviousAnswerIdText = "Select age in months";
        mAnswerTextView.setText(mAnswerIdText);
    }

    public void resetPreviousIdText() {
        // Clears the rollback point without changing the shown text.
        mPreviousAnswerIdText = "Select age in months";
    }

    @Override
    public String getAnswerIdText() {
        return mAnswerIdText;
    }

    protected void showSelectMonthDialog(final String numericRange) {
        final List<String> ageValues = genAgeValues(numericRange);
        // The list is empty when the child is younger than the range minimum, e.g. age 2 with
        // range "3-12", and then no dialog opens.
        if (ageValues.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View numberPickerView = inflater.inflate(R.layout.dialog_number_picker, null);

        final NumberPicker np = (NumberPicker) numberPickerView.findViewById(R.id.number_picker);
        np.setWrapSelectorWheel(false);
        np.setMinValue(0);
        // The list holds at least one label here, so the max value is never below 0.
        np.setMaxValue(ageValues.size() - 1);
        np.setDisplayedValues(ageValues.toArray(new String[0]));

        // When the row already shows a label rather than the prompt, the picker opens on that
        // label; indexOf gives -1 if the text is not one of the labels.
        if (!mAnswerTextView.getText().toString().equalsIgnoreCase(getContext().getString(R.string.questionnaire_numeric_range_prompt))) {
            np.setValue(ageValues.indexOf(mAnswerTextView.getText().toString()));
        }

        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(getContext(), R.style.SyravanDialogTheme)
                .setCancelable(false)
                .setView(numberPickerView)
                .setTitle(getContext().getString(R.string.questionnaire_numeric_range_title))
                .setPositiveButton(getContext().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAnswerTextView.setText(ageValues.get(np.getValue()));
                        // The tag carries the month count, e.g. 14 for "1 year 2 months", looked
                        // up from the map filled by genAgeValues.
                        mAnswerTextView.setTag(mAgeValueMap.get(ageValues.get(np.getValue())));
                        // The current answer is shifted into the previous slot before being
                        // overwritten, so resetAnswerIdText can restore it.
                        mPreviousAnswerIdText = mAnswerIdText;
                        mAnswerIdText = mAnswerTextView.getText().toString();
                        dialog.cancel();
                        setChecked(true);
                        // Listeners are told only after the text, tag and stored answer hold the
                        // new pick.
                        notifyCheckedChanged(true);
                    }
                })
                .setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // An unchecked row goes back to the prompt text; a checked one keeps its
                        // confirmed answer.
                        if (!mChecked) {
                            mAnswerTextView.setText(getContext().getString(R.string.questionnaire_numeric_range_prompt));
                        }
                        // Reapplies the current state, which for a checked row restores the answer
                        // colors.
                        setChecked(mChecked);
                    }
                })
                .show();
    }

    /**
     * Builds the picker labels from the range and the child's age; e.g. range "0-24" and age 30
     * give maxAge 24, then "0 months" to "11 months", then "1 year " to "2 years " for months 12
     * to 24.
     */
    protected List<String> genAgeValues(final String numericRange) {
        List<String> ageValues = new ArrayList<>();
        final int[] numericMinMax = getNumericMinMax(numericRange);

        int maxAge = Math.min(mChildAgeInMonths, numericMinMax[1]);
        int maxShowMonthAge = Math.min(MAX_AGE_BEFORE_ADD_YEAR, maxAge);
        for (int monthValue = numericMinMax[0]; monthValue <= maxShowMonthAge; monthValue++) {
            String nextAgeValue = monthValue == 1 ? monthValue + " month" : monthValue + " months";
            ageValues.add(nextAgeValue);
            mAgeValueMap.put(nextAgeValue, monthValue);
        }

        if (maxAge > MAX_AGE_BEFORE_ADD_YEAR) {
            // Starting at the larger of 12 and the range minimum skips ages below the minimum;
            // e.g. "15-30" with age 20 gives only months 15 to 20, "1 year 3 months" to "1 year 8
            // months", since the month loop above adds nothing.
            for (int monthValue = Math.max(maxShowMonthAge + 1, numericMinMax[0]); monthValue <= maxAge; monthValue++) {
                int yearValue = monthValue / 12;
                // Whole years come from integer division, e.g. 25 gives "2 years 1 month"; an
                // exact multiple such as 24 keeps only "2 years " with its trailing space.
                StringBuilder nextAgeValue = new StringBuilder(yearValue + (yearValue == 1 ? " year " : " years "));
                int leftOverMonths = monthValue % 12;
                if (leftOverMonths != 0) {
                    nextAgeValue.append(leftOverMonths);
                    nextAgeValue.append(leftOverMonths == 1 ? " month" : " months");
                }
                ageValues.add(nextAgeValue.toString());
                mAgeValueMap.put(nextAgeValue.toString(), monthValue);
            }
        }

        return ageValues;
    }

    /**
     * Expects two non-negative integers joined by one hyphen; a missing hyphen or a non-number
     * throws, and a null range throws on split.
     */
    protected int[] getNumericMinMax(final String numericRange) {
        String[] numberStrings = numericRange.split("-");

        return new int[] {Integer.parseInt(numberStrings[0]), Integer.parseInt(numberStrings[1])};
    }

    /**
     * Reads mNumericRange at click time, so a later setNumericRange takes effect on the next tap.
     */
    private final class ClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            showSelectMonthDialog(mNumericRange);
        }
    }
}
