/*
 * Request body wrapping a string map under the "validate" JSON key.
 */
package com.syravan.androidclient.cognoamodels.uibb.network

import com.google.gson.annotations.SerializedName

data class ValidateRequestModel (

        @SerializedName("validate")
        var validateObject: MutableMap<String, String>? = null
)
