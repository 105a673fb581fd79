/*
 * Logs the outcome of a sign-out request and does nothing else. A success body is decoded as UTF-8
 * and logged at info level, a null body is logged as an error, and failures go to Util.logFailure.
 * It has no listener and changes no stored state.
 */
package com.syravan.androidclient.authentication.shared.network.handlers;

import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

@Deprecated
public class SignOutHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(
            int statusCode,
            Header[] headers,
            byte[] responseBody
    ) {
        if (responseBody == null) {
            Clog.e("Sign out success but response body is null.");
        } else {
            try {
                String response = new String(responseBody,
                        StandardCharsets.UTF_8);
                // The raw response text is logged as is; any exception during decoding is logged
                // instead.
                Clog.i("Sign out success: " + response);
            } catch (Exception e) {
                Clog.e(e, "Sign out success: ");
            }
        }
    }

    @Override
    public void onFailure(
            int statusCode,
            Header[] headers,
            byte[] errorResponse,
            Throwable e
    ) {
        Util.logFailure("Signout failure.", statusCode, errorResponse, e);
    }
}
