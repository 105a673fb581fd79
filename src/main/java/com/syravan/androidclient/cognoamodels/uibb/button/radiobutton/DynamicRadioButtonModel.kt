/*
 * One radio option: its shown label, the value it stands for and an explanation, all nullable.
 */
package com.syravan.androidclient.cognoamodels.uibb.button.radiobutton

import com.google.gson.annotations.SerializedName

data class DynamicRadioButtonModel (

    @SerializedName("label")
    var label: String?,

    @SerializedName("value")
    var value: String?,

    @SerializedName("explanation")
    var explanantion: String?
)
