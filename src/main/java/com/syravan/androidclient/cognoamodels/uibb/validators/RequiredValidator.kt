/*
 * Fails a text field or birth-date selector left without a value, setting a fixed required-field
 * message; any other block type passes.
 */
package com.syravan.androidclient.cognoamodels.uibb.validators

import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.dateselector.DynamicBirthDateSelectorModel
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicTextFieldModel

class RequiredValidator : ValidatorBlock() {

    companion object {
        private const val REQUIRED_FIELD_ERROR_MESSAGE = "This field is required"
    }

    init {
        type = "required"
    }

    /**
     * A failing check returns at once with errorMessage set; blank means null, empty or whitespace
     * only, so "  " fails.
     */
    override fun validate(block: Block): Boolean {
        // Text Field
        if (block is DynamicTextFieldModel) {
            if (block.textValue.isNullOrBlank()) {
                errorMessage = REQUIRED_FIELD_ERROR_MESSAGE
                return false
            }
        }

        // Birthdate selector
        if (block is DynamicBirthDateSelectorModel) {
            if (block.selectedValue.isNullOrBlank()) {
                errorMessage = REQUIRED_FIELD_ERROR_MESSAGE
                return false
            }
        }

        // Cleared on success so that a message from an earlier failing run is not left behind.
        errorMessage = null
        return true
    }
}
