/*
 * Parses the developmental delays API reply and passes the result to one registered listener. A
 * successful body is decoded as UTF-8 JSON into a DevDelays, with the title from "nav_title" and
 * one DevDelaysTab per entry in "tabs". A null body or any JSON error is reported as an error
 * instead. Failures are sorted by status code into a network message, a generic server message, or
 * the server's own "message" and "user_message" fields. Every callback is skipped while the
 * listener is null, so it must be set before the response arrives.
 */
package com.syravan.androidclient.carenavigation.developmentaldelays.details.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.models.DevDelays;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.models.DevDelaysTab;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDevDelaysHandler extends AsyncHttpResponseHandler {
    /**
     * Used only to look up string resources for error messages.
     */
    private Context mContext;
    private GetDevDelaysHandlerListener getDevDelaysHandlerListener;

    public GetDevDelaysHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responseBody == null) {
            Clog.e("Get Developmental Delays success but response body is null.");
            if (getDevDelaysHandlerListener != null) {
                // The real status code is passed, but userMessage is empty here.
                getDevDelaysHandlerListener.onError(statusCode, mContext.getString(R.string.invalid_data_from_server), "");
            }
        } else {
            try {
                JSONObject devDelaysJSON = new JSONObject(new String(responseBody, StandardCharsets.UTF_8));
                DevDelays devDelays = new DevDelays();

                // getString and getJSONArray throw JSONException when a key is missing, so one
                // absent field among nav_title, tabs, title, label or html_output sends the whole
                // reply to the catch below and no partial data is delivered.
                devDelays.setTitle(devDelaysJSON.getString("nav_title"));

                JSONArray tabs = devDelaysJSON.getJSONArray("tabs");
                List<DevDelaysTab> devDelaysTabs = new ArrayList<>();
                // Tabs keep the array order. An empty array yields an empty list and still reaches
                // onSuccess.
                for (int i = 0; i < tabs.length(); i++) {
                    JSONObject jo_inside = tabs.getJSONObject(i);
                    DevDelaysTab tabs_model = new DevDelaysTab();
                    tabs_model.setTitle(jo_inside.getString("title"));
                    tabs_model.setLabel(jo_inside.getString("label"));
                    tabs_model.setHtmlOutput(jo_inside.getString("html_output"));
                    devDelaysTabs.add(tabs_model);
                }
                devDelays.setTabList(devDelaysTabs);

                if (getDevDelaysHandlerListener != null) {
                    getDevDelaysHandlerListener.onSuccess(devDelays);
                }
            } catch (JSONException e) {
                Clog.e(e, "Parse response error. ");
                if (getDevDelaysHandlerListener != null) {
                    // -1 marks a parse failure, which keeps it apart from the HTTP status codes
                    // passed elsewhere.
                    getDevDelaysHandlerListener.onError(-1, mContext.getString(R.string.invalid_data_from_server), "");
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Util.logFailure("Get Developmental Delays failed.", statusCode, responseBody, error);
        // Status 600 maps to the network-unavailable message.
        if (statusCode == 600) {
            if (getDevDelaysHandlerListener != null) {
                getDevDelaysHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.network_unavailable_error));
            }
        } else if (statusCode == 401 ||
                statusCode == 502 ||
                statusCode == 500 ||
                statusCode == 503) {
            // 401 and these 5xx codes get the generic server message, whatever the body holds.
            if (getDevDelaysHandlerListener != null) {
                getDevDelaysHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
            }
        } else {
            // For any other code, a null body gets the generic message. Otherwise the body must be
            // JSON with both fields, so {"message":"m","user_message":"u"} leads to onError(code,
            // "m", "u").
            if (responseBody == null) {
                if (getDevDelaysHandlerListener != null) {
                    getDevDelaysHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
                }
            } else {
                try {
                    JSONObject errResponse = new JSONObject(new String(responseBody, StandardCharsets.UTF_8));
                    String errMessage = errResponse.getString("message");
                    String userMessage = errResponse.getString("user_message");
                    if (getDevDelaysHandlerListener != null) {
                        getDevDelaysHandlerListener.onError(statusCode, errMessage, userMessage);
                    }
                } catch (JSONException e) {
                    // If the body is not JSON or lacks either field, the exception text is
                    // reported together with the generic server message.
                    Clog.e(e, "Parse error message JSON failed.");
                    if (getDevDelaysHandlerListener != null) {
                        getDevDelaysHandlerListener.onError(statusCode, e.getMessage(), mContext.getString(R.string.server_error));
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setAsyncHttpHandlerListener(GetDevDelaysHandlerListener getDevDelaysHandlerListener) {
        this.getDevDelaysHandlerListener = getDevDelaysHandlerListener;
    }

    public interface GetDevDelaysHandlerListener {
        void onSuccess(DevDelays devDelays);
        void onError(int errorCode, String errorMessage, String userMessage);
    }
}
