/*
 * Gson model for an action: its type and the fail_if_type_unknown flag.
 */
package com.syravan.androidclient.cognoamodels.uibb

import com.google.gson.annotations.SerializedName

open class ActionBlock {
    @SerializedName("type")
    var actionType: String? = null

    @SerializedName("fail_if_type_unknown")
    var isFailIfTypeUnknown = false
}
