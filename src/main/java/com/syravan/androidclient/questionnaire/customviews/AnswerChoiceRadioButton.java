/*
 * Builds one answer row as a RelativeLayout holding a non-clickable radio button, an answer text
 * and an optional subtext, and exposes it through RadioCheckable so a group can follow its state.
 * A tap anywhere on the row reaches ClickListener, which checks the row and tells every registered
 * listener. toggle flips the state and also notifies. setChecked changes only the stored flag and
 * the visuals, so a group can set a row's state without the row reporting back. The text setters
 * only store values, and bindView copies them into the views; it runs once at construction, while
 * both texts are still unset.
 */
package com.syravan.androidclient.questionnaire.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syravan.androidclient.R;

import java.util.ArrayList;

/**
 * Widget style of a radio button added to display answer choices.
 * {Location} - {AGES}
 * {indicator} | (Sub text appears if needed)  { optional fields }
 */
public class AnswerChoiceRadioButton extends RelativeLayout implements RadioCheckable {

    public static final int DEFAULT_TEXT_COLOR = 0;
    protected RadioButton mAnswerRadioButton;

    protected String mAnswerIdText;
    protected String mAnswerSubtextText;

    protected TextView mAnswerTextView;
    protected TextView mAnswerSubTextView;

    protected int mAnswerIdTextColor = Color.BLACK;
    protected int mPressedAnswerIdTextColor;
    /**
     * Field initialisers run after super(context), so getResources is already usable here.
     */
    protected int mAnswerSubtextColor = getResources().getColor(R.color.grey_text);
    protected boolean mChecked;
    /**
     * Captured right after inflation and put back whenever the row is unchecked.
     */
    protected Drawable mInitialBackgroundDrawable;
    /**
     * Listeners are called in the order they were added. A listener added twice is called twice,
     * and remove takes out one copy.
     */
    protected ArrayList<OnCheckedChangeListener> mOnCheckedChangeListeners = new ArrayList<>();

    public AnswerChoiceRadioButton(Context context) {
        super(context);
        setupView();
    }

    protected void setupView() {
        inflateView();
        bindView();
        // The whole row becomes the click target. The inner radio button is made unclickable in
        // bindView, so taps on it reach this listener too.
        super.setOnClickListener(new ClickListener());
    }

    protected void inflateView() {
        // With attachToRoot true the layout's children are added to this view and the returned
        // root is this view itself.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.rv_answer_list_item, this, true);
        mAnswerRadioButton = rootView.findViewById(R.id.answer_radio_button);
        mAnswerTextView = rootView.findViewById(R.id.tv_answer_text);
        mAnswerSubTextView = rootView.findViewById(R.id.tv_answer_subtext);
        mInitialBackgroundDrawable = getBackground();
    }

    public void bindView() {
        mAnswerTextView.setTextColor(mAnswerIdTextColor);
        mAnswerSubTextView.setTextColor(mAnswerSubtextColor);
        // Keeping the inner button unclickable means only the row's ClickListener can change the
        // state.
        mAnswerRadioButton.setClickable(false);
        mAnswerTextView.setText(mAnswerIdText);
        mAnswerSubTextView.setText(mAnswerSubtextText);

        // The inner button is hidden from accessibility services, and its delegate also reports it
        // as not checkable.
        mAnswerRadioButton.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        mAnswerRadioButton.setAccessibilityDelegate(new RadioButtonAccessibilityDelegate());
    }

    @Override
    public void setChecked(boolean checked) {
        // No listeners are told here; toggle and ClickListener notify after calling this.
        mChecked = checked;
        if (mChecked) {
            mAnswerRadioButton.setChecked(true);
            mAnswerTextView.setTextColor(mAnswerIdTextColor);
            mAnswerSubTextView.setTextColor(mAnswerSubtextColor);
        } else {
            // Only unchecking touches the background, resetting it to the one captured at
            // inflation. Both branches apply the same text colours.
            setBackground(mInitialBackgroundDrawable);
            mAnswerRadioButton.setChecked(false);
            mAnswerTextView.setTextColor(mAnswerIdTextColor);
            mAnswerSubTextView.setTextColor(mAnswerSubtextColor);
        }
    }

    public String getAnswerIdText() {
        return mAnswerIdText;
    }

    public TextView getAnswerTextView(){
        return mAnswerTextView;
    }

    public void setAnswerIdText(String answerIdText) {
        // The view is not updated here; the text appears only when bindView runs again.
        mAnswerIdText = answerIdText;
    }

    public String getAnswerSubtextText() {
        return mAnswerSubtextText;
    }

    public void setAnswerSubtext(String answerSubtext) {
        mAnswerSubtextText = answerSubtext;
        // A null or empty subtext makes the sub view INVISIBLE, so it keeps its space, and centres
        // the answer text vertically. A non-empty value leaves both views as they are.
        if (TextUtils.isEmpty(answerSubtext)) {
            mAnswerSubTextView.setVisibility(View.INVISIBLE);
            LayoutParams params = (LayoutParams) mAnswerTextView.getLayoutParams();
            params.addRule(CENTER_VERTICAL);
            mAnswerTextView.setLayoutParams(params);
        }
    }

    public void notifyCheckedChanged(boolean isChecked) {
        if (!mOnCheckedChangeListeners.isEmpty()) {
            for (int i = 0; i < mOnCheckedChangeListeners.size(); i++) {
                mOnCheckedChangeListeners.get(i).onCheckedChanged(this, isChecked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Unlike a tap, toggle can report false, which is the only way this class sends an
        // unchecked notification.
        boolean checked = !mChecked;
        setChecked(checked);
        notifyCheckedChanged(checked);
    }

    @Override
    public void addOnCheckChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListeners.add(onCheckedChangeListener);
    }

    @Override
    public void removeOnCheckChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListeners.remove(onCheckedChangeListener);
    }

    private final class ClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Tapping an already checked row still reports true, so the group must handle a repeat
            // pick of the same id.
            setChecked(true);
            notifyCheckedChanged(true);
        }
    }

    private class RadioButtonAccessibilityDelegate extends AccessibilityDelegate {

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // The node keeps its other details from the default setup and is marked not checkable.
            info.setCheckable(false);
        }
    }
}
