/*
 * Gson model of a button block: its shown title and the action it triggers, each null when its key
 * is absent.
 */
package com.syravan.androidclient.cognoamodels.uibb.button

import com.syravan.androidclient.cognoamodels.uibb.Block
import com.google.gson.annotations.SerializedName

class DynamicButtonModel : Block() {

    @SerializedName("title")
    var title: String? = null

    /**
     * Name of the entry in the container's "actions" that a click performs.
     */
    @SerializedName("action")
    var action: String? = null

}
