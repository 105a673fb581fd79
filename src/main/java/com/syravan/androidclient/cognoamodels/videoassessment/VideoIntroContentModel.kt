/*
 * Gson model for intro text: title, description, list and unscorable map to nullable strings
 * defaulting to null, and list holds one String.
 */
package com.syravan.androidclient.cognoamodels.videoassessment

import com.google.gson.annotations.SerializedName

data class VideoIntroContentModel(
        @SerializedName ("title")
        var introTitle: String? = null,
        @SerializedName ("description")
        var introDescription: String? = null,
        @SerializedName ("list")
        var introPoints: String? = null,
        @SerializedName ("unscorable")
        var unscorableDescription: String? = null
)
