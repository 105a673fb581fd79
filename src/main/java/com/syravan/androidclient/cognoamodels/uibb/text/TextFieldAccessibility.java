/*
 * Holds an accessibility label and hint for a text field; Gson fills them from the JSON keys
 * "label" and "hint", and either stays null when its key is absent.
 */
package com.syravan.androidclient.cognoamodels.uibb.text;

import com.google.gson.annotations.SerializedName;

public class TextFieldAccessibility
{
    @SerializedName("label")
    private String mAccessibilityLabel;
    @SerializedName("hint")
    private String mAccessibilityHint;


    public String getAccessibilityLabel()
    {
        return mAccessibilityLabel;
    }


    public void setAccessibilityLabel( String accessibilityLabel )
    {
        mAccessibilityLabel = accessibilityLabel;
    }


    public String getAccessibilityHint()
    {
        return mAccessibilityHint;
    }


    public void setAccessibilityHint( String accessibilityHint )
    {
        mAccessibilityHint = accessibilityHint;
    }
}
