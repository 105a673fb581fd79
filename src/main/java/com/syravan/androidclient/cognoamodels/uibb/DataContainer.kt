/*
 * Gson model for a container of blocks and named actions. Gson's default rules do not read the
 * actions map or the blocks list; the JsonAdapter annotations hand them to ActionMapDeserializer
 * and DataContainerDeserializer.
 */
package com.syravan.androidclient.cognoamodels.uibb

import com.syravan.androidclient.cognoamodels.uibb.parserutils.ActionMapDeserializer
import com.syravan.androidclient.cognoamodels.uibb.parserutils.DataContainerDeserializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class DataContainer {
    @SerializedName("actions")
    @JsonAdapter(ActionMapDeserializer::class)
    var actionsMap: Map<String, ActionBlock>? = null

    @SerializedName("blocks")
    @JsonAdapter(DataContainerDeserializer::class)
    var blocksList: ArrayList<Block>? = null

    @SerializedName("title")
    var containerTitle: String? = null

    @SerializedName("id")
    var containerId: String? = null

    @SerializedName("fail_if_type_unknown")
    var failIfTypeUnknown: Boolean = false


    /**
     * Stays PRIMARY when the JSON has no style key.
     */
    @SerializedName("style")
    var blockStyle: Block.BlockStyle = Block.BlockStyle.PRIMARY
}
