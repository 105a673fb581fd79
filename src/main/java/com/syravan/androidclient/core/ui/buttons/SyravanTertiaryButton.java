package com.syravan.androidclient.core.ui.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.utils.Util;

/**
 * This class defines a tertiary button, which is a text button with optional text before and
 * after it. It can be created programatically or specified in the XML as shown below. Once added,
 * it can be clicked like a normal button, along with using additional functionality like getting
 * the button text with {@link #getButtonText()}
 *
 * Tertiary button is specified in XML as:
 * <pre>
 * {@code
 *     <com.syravan.androidclient.core.ui.buttons.SyravanTertiaryButton
 *         android:layout_width="fill_parent"
 *         android:layout_height="wrap_content"
 *         android:id="@+id/tertiary_button"
 *         app:button_action="Link"
 *         app:button_text="More Info"
 *         app:button_url="syravan://survey"
 *         app:button_text_size="18sp"/>
 * }
 * </pre>
 */
public class SyravanTertiaryButton extends SyravanButton {

    // Fields unique to the tertiary button
    protected TextView mButtonPreTextView;
    protected TextView mButtonPostTextView;
    protected String   mButtonPreText;
    protected String   mButtonPostText;



    public SyravanTertiaryButton(Context context) {
        super(context);
    }

    public SyravanTertiaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyravanTertiaryButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.SyravanTertiaryButton, 0, 0);

        try {
            // Pre and post text are optional; null from a missing attribute hides that label in
            // bindView.
            mButtonPreText = a.getString(R.styleable.SyravanTertiaryButton_button_text_pre);
            mButtonText = a.getString(R.styleable.SyravanTertiaryButton_button_text);
            mButtonPostText = a.getString(R.styleable.SyravanTertiaryButton_button_text_post);
            mButtonAction = a.getString(R.styleable.SyravanTertiaryButton_button_action);
            mButtonUrl = a.getString(R.styleable.SyravanTertiaryButton_button_url);
            mButtonTextColor = a.getColor(R.styleable.SyravanTertiaryButton_button_text_color,
                    ContextCompat.getColor(getContext(), R.color.primary_color));
            mButtonTextSizePx = a.getDimensionPixelSize(
                    R.styleable.SyravanTertiaryButton_button_text_size,
                    Util.convertSpToPx(getContext(), DEFAULT_BUTTON_TEXT_SIZE_SP));

        } finally {
            a.recycle();
        }
    }

    @Override
    protected void inflateView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.button_tertiary, this, true);
        // All three ids must exist in button_tertiary, because bindView uses each view.
        mButtonPreTextView = (TextView) view.findViewById(R.id.btn_tertiary_pretext);
        mButtonTextView = (TextView) view.findViewById(R.id.btn_tertiary);
        mButtonPostTextView = (TextView) view.findViewById(R.id.btn_tertiary_posttext);
    }

    @Override
    protected void bindView() {
        // The base class binds the main text; pre and post labels then get the same pixel size so
        // all three line up.
        super.bindView();

        setButtonPreText(mButtonPreText);
        mButtonPreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonTextSizePx);

        setButtonPostText(mButtonPostText);
        mButtonPostTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonTextSizePx);
    }


    /**
     * Get the buttons pre text (label) value. This text will be displayed before the main button
     * text and does not activate the button onClick events.
     */
    public String getButtonPreText() {
        return mButtonPreText;
    }


    /**
     * Set the buttons pre text (label).This text will be displayed before the main button
     * text and does not activate the button onClick events. Empty text hides the label.
     */
    public void setButtonPreText(String buttonText) {
        // Empty text hides the label but leaves the stored field as it was, so the getter can
        // return text that is no longer shown.
        if( TextUtils.isEmpty(buttonText)) {
            mButtonPreTextView.setVisibility(GONE);
        } else {
            mButtonPreText = buttonText;
            mButtonPreTextView.setVisibility(VISIBLE);
            mButtonPreTextView.setText(mButtonPreText);
        }

    }

    /**
     * Get the buttons post text (label) value. This text will be displayed after the main button
     * text and does not activate the button onClick events.
     */
    public String getButtonPostText() { return mButtonPostText; }


    /**
     * Set the buttons post text (label).This text will be displayed after the main button
     * text and does not activate the button onClick events. Empty text hides the label.
     */
    public void setButtonPostText(String buttonText) {
        // Same rule as the pre text: hidden on empty, with the previous value kept in the field.
        if( TextUtils.isEmpty(buttonText)) {
            mButtonPostTextView.setVisibility(GONE);
        } else {
            mButtonPostText = buttonText;
            mButtonPostTextView.setVisibility(VISIBLE);
            mButtonPostTextView.setText(mButtonPostText);
        }
    }

}
