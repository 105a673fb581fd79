/*
 * Secondary variant of the base button. It reads text, action, URL, color and size from XML
 * attributes, then inflates its own layout and keeps that layout's TextView for the base class to
 * bind. The base constructors that take attributes call parseAttributes before setupView, so these
 * fields are filled before bindView reads them. The context-only constructor skips parsing, which
 * leaves the text color and size at zero.
 */
package com.syravan.androidclient.core.ui.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.utils.Util;

/**
 * This class defines a secondary button, inflated from the secondary button layout.
 */
public class SyravanSecondaryButton extends SyravanButton {

    public SyravanSecondaryButton(Context context) {
        super(context);
    }

    public SyravanSecondaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyravanSecondaryButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        // Passing 0 for both the default style attribute and the default style resource means only
        // the XML attributes and the theme are read.
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.SyravanSecondaryButton, 0, 0);

        try {
            mButtonText = a.getString(R.styleable.SyravanSecondaryButton_button_text);
            mButtonAction = a.getString(R.styleable.SyravanSecondaryButton_button_action);
            mButtonUrl = a.getString(R.styleable.SyravanSecondaryButton_button_url);
            // If the attribute is absent, the color falls back to the app's primary color. A
            // missing size falls back to 14sp, converted to pixels for the current display.
            mButtonTextColor = a.getColor(R.styleable.SyravanSecondaryButton_button_text_color,
                    ContextCompat.getColor(getContext(), R.color.primary_color));
            mButtonTextSizePx = a.getDimensionPixelSize(R.styleable.SyravanSecondaryButton_button_text_size,
                    Util.convertSpToPx(getContext(), DEFAULT_BUTTON_TEXT_SIZE_SP));

        } finally {
            // The TypedArray must be recycled once reading is done; doing it in finally ensures
            // that happens even if a read throws.
            a.recycle();
        }
    }

    @Override
    protected void inflateView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the layout is added under this LinearLayout and the
        // returned view is this, so the lookup searches the newly inflated children.
        View view = inflater.inflate(R.layout.button_secondary, this, true);
        mButtonTextView = (TextView) view.findViewById(R.id.btn_secondary);
    }
}
