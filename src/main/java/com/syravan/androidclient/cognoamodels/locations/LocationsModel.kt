/*
 * Describes one location entry parsed by Gson: a title, an icon kind, an action kind and a string
 * value. The nested enums turn lowercase JSON strings into constants.
 */
package com.syravan.androidclient.cognoamodels.locations

import com.google.gson.annotations.SerializedName

data class LocationsModel(

    @SerializedName("title")
    val locationTitle: String,

    @SerializedName("icon")
    val locationIcon: LocationIconType,

    @SerializedName("action")
    val locationAction: LocationActionType,

    @SerializedName("value")
    val locationValue: String
) {
    enum class LocationIconType {
        @SerializedName("doc") DOC,
        @SerializedName("shield") SHIELD,
        @SerializedName("plus") PLUS,
        @SerializedName("switch") SWITCH,
        @SerializedName("signout") SIGNOUT
    }

    enum class LocationActionType {
        @SerializedName("pdf") PDF,
        @SerializedName("delete") DELETE,
        @SerializedName("get") GET,
        @SerializedName("redirect") REDIRECT
    }
}
