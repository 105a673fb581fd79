/*
 * Gson-mapped reply carrying the new video's id, submission id, file path, bucket and scenario,
 * read from snake_case JSON keys.
 */
package com.syravan.androidclient.cognoamodels.videoassessment

import com.google.gson.annotations.SerializedName

data class CreateVideoResponse(
        @SerializedName("id")
        val videoId: Int,
        @SerializedName("submission_id")
        val submissionId: Int,
        @SerializedName("file_path")
        val filePath: String,
        @SerializedName("bucket")
        val bucket: String,
        @SerializedName("scenario")
        val scenario: String
)
