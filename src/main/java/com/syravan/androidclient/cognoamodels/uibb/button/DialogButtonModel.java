/*
 * Dialog button type with no fields, so Gson keeps no JSON values in it.
 */
package com.syravan.androidclient.cognoamodels.uibb.button;

public class DialogButtonModel {
}
