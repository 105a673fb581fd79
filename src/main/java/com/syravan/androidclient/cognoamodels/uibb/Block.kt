/*
 * Base Gson model for a UI block, holding the type, id, validators, required flag and style shared
 * by subclasses such as DynamicGroupModel.
 */
package com.syravan.androidclient.cognoamodels.uibb

import com.syravan.androidclient.cognoamodels.uibb.validators.ValidatorBlock
import com.google.gson.annotations.SerializedName

open class Block {

    @SerializedName("type")
    var type: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("fail_if_type_unknown")
    var failIfTypeUnknown: Boolean = false

    @SerializedName("validators")
    var validatorsList: ArrayList<ValidatorBlock> = arrayListOf()

    @SerializedName("required")
    var required: Boolean = false

    @SerializedName("style")
    var style: BlockStyle? = null

    /**
     * The lower-case JSON strings primary, secondary and tertiary map to these constants through
     * SerializedName.
     */
    enum class BlockStyle {
        @SerializedName("primary")
        PRIMARY,
        @SerializedName("secondary")
        SECONDARY,
        @SerializedName("tertiary")
        TERTIARY
    }
}
