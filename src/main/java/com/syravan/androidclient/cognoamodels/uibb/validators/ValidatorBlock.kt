/*
 * Gson model of one entry in a block's validators list.
 */
package com.syravan.androidclient.cognoamodels.uibb.validators

import com.syravan.androidclient.cognoamodels.uibb.Block
import com.google.gson.annotations.SerializedName

/**
 * A validator as listed in a block's "validators". Gson builds plain instances of this class, so
 * it is open rather than abstract and passes any block unless a subclass checks something.
 */
open class ValidatorBlock {

    @SerializedName("type")
    var type: String? = null

    /**
     * Without SerializedName, Gson reads this from the JSON key "errorMessage", the field's own
     * name.
     */
    var errorMessage: String? = null

    open fun validate(block: Block): Boolean {
        return true
    }
}
