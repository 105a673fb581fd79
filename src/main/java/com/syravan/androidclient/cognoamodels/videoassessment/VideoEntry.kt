/*
 * Gson model for the video field of CreateVideoRequest; unlike CreateVideoResponse, every field is
 * nullable and submission_id is a String.
 */
package com.syravan.androidclient.cognoamodels.videoassessment

import com.google.gson.annotations.SerializedName

data class VideoEntry (
        @SerializedName ("submission_id")
        var submissionId: String?,
        @SerializedName ("file_path")
        var filePath: String?,
        @SerializedName ("bucket")
        var bucket: String?,
        @SerializedName ("scenario")
        var scenario: String?
)
