/*
 * Gson model of a title text block; text stays null without a "text" key.
 */
package com.syravan.androidclient.cognoamodels.uibb.text

import com.syravan.androidclient.cognoamodels.uibb.Block
import com.google.gson.annotations.SerializedName

class DynamicTitleTextModel : Block() {

    @SerializedName("text")
    var text: String? = null

}
