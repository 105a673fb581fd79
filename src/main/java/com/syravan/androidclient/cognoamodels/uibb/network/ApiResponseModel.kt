/*
 * Response body whose only field is an optional "redirect" string.
 */
package com.syravan.androidclient.cognoamodels.uibb.network

import com.google.gson.annotations.SerializedName

data class ApiResponseModel(

        @SerializedName("redirect")
        var redirect: String? = null
)
