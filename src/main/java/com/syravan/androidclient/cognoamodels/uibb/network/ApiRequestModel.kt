/*
 * Request body pairing a container id with a string map under "data"; both are nullable.
 */
package com.syravan.androidclient.cognoamodels.uibb.network

import com.google.gson.annotations.SerializedName

data class ApiRequestModel (

        @SerializedName("id")
        var containerId: String? = null,

        @SerializedName("data")
        var data: MutableMap<String, String>? = null
)
