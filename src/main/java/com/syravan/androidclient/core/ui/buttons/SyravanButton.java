package com.syravan.androidclient.core.ui.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syravan.androidclient.cognoamodels.timeline.SyravanButtonModel;

/**
 * SyravanButton is a general button defined by a layout, which encapsulates a button element that is
 * a TextView (instead of a <button>). Extend this into specific button types like
 * primary, secondary, or tertiary buttons. See those classes for additional documentation on how to
 * use them.
 */
public abstract class SyravanButton extends LinearLayout
{
    // Default Button text size in SP, if not set otherwise
    protected static final float DEFAULT_BUTTON_TEXT_SIZE_SP = 14.0f;

    // Keys of the attributes that contain the values for the button
    public static final String SYRAVAN_BUTTON_TEXT = "button_text";
    public static final String SYRAVAN_BUTTON_ACTION = "button_action";
    public static final String SYRAVAN_BUTTON_TYPE = "button_type";
    public static final String SYRAVAN_BUTTON_URL = "button_url";

    // Button data backing this view
    protected String     mButtonText;
    protected String     mButtonAction;
    protected String     mButtonUrl;
    protected int        mButtonTextColor;
    protected int        mButtonTextSizePx;

    // Compound Button View - contains 1 textview object that is the actual button
    protected TextView   mButtonTextView;

    /**
     * No attributes exist here, so parseAttributes is skipped and the fields keep their Java
     * defaults (null text, 0 colour, 0 px size) when bindView runs.
     */
    public SyravanButton(Context context) {
        super(context);
        setupView();
    }

    public SyravanButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be parsed before setupView, because bindView pushes the parsed values
        // onto the inflated view.
        parseAttributes(attrs);
        setupView();
    }

    public SyravanButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(attrs);
        setupView();
    }

    /**
     * Additional view setup steps should not be in inflateView! Override in the derived classes
     */
    protected void setupView() {
        // Inflation must come first: bindView and the subclass overrides dereference the text
        // views that inflateView assigns.
        inflateView();
        bindView();
    }

    /**
     * Set the defined properties to the view
     */
    protected void bindView() {
        mButtonTextView.setText(mButtonText);
        mButtonTextView.setTextColor(mButtonTextColor);
        mButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonTextSizePx);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // For the shown subclasses, SyravanTertiaryButton is excluded, so its padding stays on the
        // outer layout.
        if( this instanceof SyravanPrimaryButton || this instanceof SyravanSecondaryButton ) {

            // Move the padding from the <LinearLayout> onto the inner text view. Only done for
            // primary and secondary buttons to avoid resetting any padding for other children
            int leftPadding = (getPaddingStart() != 0) ? getPaddingStart() : mButtonTextView.getPaddingStart();
            // A side with zero outer padding keeps the inner view's own padding. For example,
            // outer padding (16,0,16,0) over inner (8,4,8,4) yields inner (16,4,16,4).
            int topPadding = (getPaddingTop() != 0) ? getPaddingTop() : mButtonTextView.getPaddingTop();
            int rightPadding = (getPaddingEnd() != 0) ? getPaddingEnd() : mButtonTextView.getPaddingEnd();
            int bottomPadding = (getPaddingBottom() != 0) ? getPaddingBottom() : mButtonTextView.getPaddingBottom();

            mButtonTextView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            // Cleared so the padding is not applied twice. A second attach then finds zeros and
            // keeps the inner values already moved.
            this.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Get the buttons text (label) value
     */
    public String getButtonText() {
        return mButtonText;
    }

    /**
     * Set the buttons text (label)
     */
    public void setButtonText(String buttonText) {
        mButtonText = buttonText;
        // Updates the view directly; colour and size set in bindView are left unchanged.
        mButtonTextView.setText(buttonText);
    }


    /**
     * Returns the button action if the button is clicked (redirect or android function, etc)
     */
    public String getButtonAction() {
        return mButtonAction;
    }

    /**
     * Sets the button action, which defines what happens when button is clicked
     */
    public void setButtonAction(String buttonAction) {
        mButtonAction = buttonAction;
    }

    /**
     * Returns the button url
     */
    public String getButtonUrl() {
        return mButtonUrl;
    }

    /**
     * Sets the button url
     */
    public void setButtonUrl(String buttonUrl) {
        mButtonUrl = buttonUrl;
    }


    /**
     * Bind the view to the specified button data
     */
    public void setButtonData(SyravanButtonModel buttonData) {
        // Overwrites all three fields from the model, including with null, but only the text is
        // pushed to the view.
        mButtonAction = buttonData.getCtaButtonAction();
        mButtonText = buttonData.getCtaButtonText();
        mButtonUrl = buttonData.getCtaButtonUrl();
        mButtonTextView.setText(mButtonText);
    }

    /**
     * Inflate the view layout. Do not customize other settings as this is only for inflation
     */
    protected abstract void inflateView();


    /**
     * Parse attributes defined in the xml layout into the view's data model
     */
    protected abstract void parseAttributes(AttributeSet attrs);

    //region Setter Methods

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        // Registered on both the layout and the inner TextView, because the TextView would
        // otherwise take touches on its own area.
        super.setOnClickListener(clickListener);
        mButtonTextView.setOnClickListener(clickListener);
    }


    /**
     * Override various setter methods so they will be directly mapped to the actual button object
     */
    @Override
    public void setTag(Object obj) {
        // Tags are stored on the inner TextView, which is the view a click reaches, so the
        // listener can read its model there. The layout's own tag is never set.
        mButtonTextView.setTag(obj);
    }

    @Override
    public void setTag(int key, Object object) {
        mButtonTextView.setTag(key, object);
    }

    @Override
    public Object getTag() {
        return mButtonTextView.getTag();
    }

    @Override
    public Object getTag(int key) {
        return mButtonTextView.getTag(key);
    }

    //endregion Setter Methods
}
