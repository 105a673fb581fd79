/*
 * Supplies only the request for the shared care navigator page. The layout, tabs, progress and
 * error handling all come from CareNavPageActivity.
 */
package com.syravan.androidclient.carenavigation.healthcareproviders;

import com.syravan.androidclient.carenavigation.CareNavPageActivity;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.handlers.GetDevDelaysHandler;

/**
 * The "Healthcare providers" care navigator page, from GET api/v2/carenav/providers.
 */
public class HealthcareProvidersActivity extends CareNavPageActivity {

    @Override
    protected void fetchPage(String authToken, GetDevDelaysHandler handler) throws Exception {
        mApiClient.getHealthcareProviders(authToken, handler);
    }
}
