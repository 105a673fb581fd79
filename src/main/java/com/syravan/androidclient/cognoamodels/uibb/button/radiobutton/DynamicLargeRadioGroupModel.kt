/*
 * Radio group block read from JSON with a label, its buttons and the selected value.
 */
package com.syravan.androidclient.cognoamodels.uibb.button.radiobutton

import com.syravan.androidclient.cognoamodels.uibb.Block
import com.google.gson.annotations.SerializedName

class DynamicLargeRadioGroupModel: Block() {

    @SerializedName("label")
    var label: String? = null

    /**
     * Stays unset, and throws when read, if the JSON lacks "buttons".
     */
    @SerializedName("buttons")
    lateinit var buttons: List<DynamicRadioButtonModel>

    @SerializedName("value")
    var selectedValue: String? = null

}
