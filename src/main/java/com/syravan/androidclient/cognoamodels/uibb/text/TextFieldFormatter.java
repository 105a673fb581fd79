/*
 * Declares an empty class that holds no data and defines nothing.
 */
package com.syravan.androidclient.cognoamodels.uibb.text;

public class TextFieldFormatter
{
}
