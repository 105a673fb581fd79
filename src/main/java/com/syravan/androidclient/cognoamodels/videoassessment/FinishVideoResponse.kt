/*
 * Gson-mapped reply holding a single integer status field.
 */
package com.syravan.androidclient.cognoamodels.videoassessment

import com.google.gson.annotations.SerializedName

data class FinishVideoResponse(
        @SerializedName("status")
        val status: Int
)
