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
 * This class defines a primary button. It can be created programatically or specified in the
 * XML as shown below. Once added, it can be clicked like a normal button, along with using
 * additional functionality like getting the button text with {@link #getButtonText()}
 *
 * <p>Primary button is specified in XML as:
 * <pre>
 * {@code
 *     <com.syravan.androidclient.core.ui.buttons.SyravanPrimaryButton
 *         android:layout_width="fill_parent"
 *         android:layout_height="wrap_content"
 *         android:id="@+id/primary_button"
 *         app:button_action="Link"
 *         app:button_text="Learn More"
 *         app:button_url="syravan://survey"
 *         app:button_text_size="12sp"/>
 * }
 * </pre>
 *
 */
public class SyravanPrimaryButton extends SyravanButton {

    public SyravanPrimaryButton(Context context) {
        super(context);
    }

    public SyravanPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyravanPrimaryButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        // Falls back to the accent colour and the 14sp default converted to pixels when an
        // attribute is missing.
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.SyravanPrimaryButton, 0, 0);

        try {
            mButtonText = a.getString(R.styleable.SyravanPrimaryButton_button_text);
            mButtonAction = a.getString(R.styleable.SyravanPrimaryButton_button_action);
            mButtonUrl = a.getString(R.styleable.SyravanPrimaryButton_button_url);
            mButtonTextColor = a.getColor(R.styleable.SyravanPrimaryButton_button_text_color,
                    ContextCompat.getColor(getContext(), R.color.color_accent));
            mButtonTextSizePx = a.getDimensionPixelSize(R.styleable.SyravanPrimaryButton_button_text_size,
                    Util.convertSpToPx(getContext(), DEFAULT_BUTTON_TEXT_SIZE_SP));

        } finally {
            // Recycled in finally so the pooled TypedArray is returned even if a read throws.
            a.recycle();
        }
    }

    @Override
    protected void inflateView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attached to this layout, so the returned view is this button and the lookup searches the
        // inflated children.
        View view = inflater.inflate(R.layout.button_primary, this, true);
        // The id must exist in the button_primary layout, or the null reference fails later in
        // bindView.
        mButtonTextView = (TextView) view.findViewById(R.id.btn_primary);
    }
}
