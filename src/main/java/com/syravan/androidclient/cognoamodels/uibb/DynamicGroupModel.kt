/*
 * Block subtype that adds group text and its own nested blocks, which DataContainerDeserializer
 * parses in the same way as for DataContainer.
 */
package com.syravan.androidclient.cognoamodels.uibb

import com.syravan.androidclient.cognoamodels.uibb.parserutils.DataContainerDeserializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class DynamicGroupModel : Block() {

    @SerializedName("text")
    var groupText: String? = null

    @SerializedName("blocks")
    @JsonAdapter(DataContainerDeserializer::class)
    var blocksList: ArrayList<Block>? = null

}
