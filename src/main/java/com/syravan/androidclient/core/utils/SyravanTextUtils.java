/*
 * Holds one static check for server strings, treating null, empty and the literal "null" alike as
 * no value.
 */
package com.syravan.androidclient.core.utils;

import android.text.TextUtils;

/**
 * Text checks for values read from server responses.
 */
public final class SyravanTextUtils {

    private SyravanTextUtils() {
    }

    /**
     * A JSON null read as a string gives "null", which counts as empty too.
     */
    public static boolean isEmptyFromResponse(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }
}
