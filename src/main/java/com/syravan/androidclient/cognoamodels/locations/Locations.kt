/*
 * Gson wrapper whose JSON "locations" array fills locationsList.
 */
package com.syravan.androidclient.cognoamodels.locations

import com.google.gson.annotations.SerializedName

data class Locations(

    @SerializedName("locations")
    val locationsList: List<LocationsModel>

)
