/*
 * Overrides only the page fetch of CareNavPageActivity, forwarding the token and handler unchanged
 * to the API client's types-of-services call; any exception goes back to its caller.
 */
package com.syravan.androidclient.carenavigation.typesofservices;

import com.syravan.androidclient.carenavigation.CareNavPageActivity;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.handlers.GetDevDelaysHandler;

/**
 * The "Types of services" care navigator page, from GET api/v2/carenav/services.
 */
public class TypesOfServicesActivity extends CareNavPageActivity {

    @Override
    protected void fetchPage(String authToken, GetDevDelaysHandler handler) throws Exception {
        mApiClient.getTypesOfServices(authToken, handler);
    }
}
