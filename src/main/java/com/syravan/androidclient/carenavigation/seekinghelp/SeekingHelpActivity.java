/*
 * Overrides only the page fetch of CareNavPageActivity, passing the token and handler unchanged to
 * the API client's seeking-help call and letting any exception go back to its caller.
 */
package com.syravan.androidclient.carenavigation.seekinghelp;

import com.syravan.androidclient.carenavigation.CareNavPageActivity;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.handlers.GetDevDelaysHandler;

/**
 * The "Seeking help" care navigator page, from GET api/v2/carenav/seeking-help.
 */
public class SeekingHelpActivity extends CareNavPageActivity {

    @Override
    protected void fetchPage(String authToken, GetDevDelaysHandler handler) throws Exception {
        mApiClient.getSeekingHelp(authToken, handler);
    }
}
