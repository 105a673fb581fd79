/*
 * Rejects a text field whose value equals invalidContent and reports cachedError as its error
 * message; any other block passes.
 */
package com.syravan.androidclient.cognoamodels.uibb.validators

import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicTextFieldModel

class ActionResponseValidator : ValidatorBlock() {

    init {
        type = "response"
    }

    var invalidContent: String? = null
    var cachedError: String? = null

    /**
     * Only DynamicTextFieldModel blocks are checked, and errorMessage is assigned only when the
     * check fails.
     */
    override fun validate(block: Block): Boolean {
        if (block is DynamicTextFieldModel) {
            if (block.textValue.equals(invalidContent)) {
                errorMessage = cachedError
                return false
            }
        }

        return true
    }
}
