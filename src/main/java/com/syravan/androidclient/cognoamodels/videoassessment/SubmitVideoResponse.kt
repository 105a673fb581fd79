/*
 * Gson-mapped reply with an integer status and a redirect string.
 */
package com.syravan.androidclient.cognoamodels.videoassessment

import com.google.gson.annotations.SerializedName

data class SubmitVideoResponse(
        @SerializedName ("status")
        val status: Int,
        @SerializedName ("redirect")
        val redirect: String
)
