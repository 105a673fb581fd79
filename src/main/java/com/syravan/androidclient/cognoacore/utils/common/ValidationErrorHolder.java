/*
 * Wraps a map from field id to message for the validation LiveData; the map is stored as given,
 * not copied, so later changes to it show through.
 */
package com.syravan.androidclient.cognoacore.utils.common;

import java.util.Map;

/**
 * The server's validation errors, each message under the id of the field it belongs to.
 */
public class ValidationErrorHolder {

    private final Map<String, String> mValidationErrors;

    public ValidationErrorHolder(Map<String, String> validationErrors) {
        mValidationErrors = validationErrors;
    }

    public Map<String, String> getValidationErrors() {
        return mValidationErrors;
    }
}
