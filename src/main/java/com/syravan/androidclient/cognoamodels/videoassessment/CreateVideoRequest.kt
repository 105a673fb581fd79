/*
 * Gson request body pairing a VideoEntry with the submit and async flags, serialized under their
 * annotated keys.
 */
package com.syravan.androidclient.cognoamodels.videoassessment

import com.google.gson.annotations.SerializedName

data class CreateVideoRequest(
        @SerializedName ("video")
        var video: VideoEntry,
        @SerializedName ("submit")
        var shouldSubmit: Boolean,
        @SerializedName ("async")
        var isAsync: Boolean
)
