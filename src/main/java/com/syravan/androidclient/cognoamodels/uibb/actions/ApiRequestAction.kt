/*
 * Action block carrying the request endpoint read from the "endpoint" JSON key.
 */
package com.syravan.androidclient.cognoamodels.uibb.actions

import com.syravan.androidclient.cognoamodels.uibb.ActionBlock
import com.google.gson.annotations.SerializedName

class ApiRequestAction: ActionBlock() {

    @SerializedName("endpoint")
    var requestEndpoint: String? = null

}
