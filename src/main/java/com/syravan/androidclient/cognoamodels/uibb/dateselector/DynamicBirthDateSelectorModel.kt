/*
 * Gson model of a birth date picker block with a label, a placeholder and the chosen date, each
 * null when the JSON lacks its key.
 */
package com.syravan.androidclient.cognoamodels.uibb.dateselector

import com.syravan.androidclient.cognoamodels.uibb.Block
import com.google.gson.annotations.SerializedName

class DynamicBirthDateSelectorModel : Block() {

    @SerializedName("label")
    var label: String? = null

    @SerializedName("placeholder")
    var placeholder: String? = null

    /**
     * The chosen date as "yyyy-MM-dd", from the "value" key.
     */
    @SerializedName("value")
    var selectedValue: String? = null

}
