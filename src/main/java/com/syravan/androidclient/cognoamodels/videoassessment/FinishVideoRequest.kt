/*
 * Gson request body that sends only a video id, under key id.
 */
package com.syravan.androidclient.cognoamodels.videoassessment

import com.google.gson.annotations.SerializedName

data class FinishVideoRequest(
        @SerializedName ("id")
        val videoId: Int
)
