/*
 * Turns one HTTP reply for the care navigator main screen into a listener call. onSuccess builds a
 * CareNavMain, reading the title, the intro and then the tiles in order; any missing required key
 * ends in an error call instead. onFailure sorts by status into three groups: 600, a fixed set of
 * server statuses, and everything else, which is read as error JSON when there is a body. The
 * Context is used only to look up message strings, and the listener must be set before the reply
 * arrives.
 */
package com.syravan.androidclient.carenavigation.main.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.main.models.CareNavMain;
import com.syravan.androidclient.carenavigation.main.models.CareNavMainTile;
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

/**
 * Parses the care navigator JSON into CareNavMain and reports exactly one listener callback per
 * response. Each callback is skipped if no listener is set.
 */
public class GetCareNavMainHandler extends AsyncHttpResponseHandler {
    private GetCareNavMainHandlerListener getCareNavMainHandlerListener;
    /**
     * Kept for the life of the request; only getString is called on it.
     */
    private Context mContext;

    public GetCareNavMainHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

        // A success status with no body is reported as an error with the original status code.
        if (response == null) {
            Clog.e("Get Care Nav Main success but response body is null.");
            if (getCareNavMainHandlerListener != null) {
                // The user message is empty; the text about the bad data goes in the message slot.
                getCareNavMainHandlerListener.onError(statusCode, mContext.getString(R.string.invalid_data_from_server), "");
            }
        }
        else {
            try {
                // Expected keys are nav_title, intro and tiles; each tile needs slug, title and
                // image_name, and only the pdf-assessment tile carries pdf_url.
                JSONObject jsonObject = new JSONObject(new String(response, StandardCharsets.UTF_8));

                CareNavMain careNavMain = new CareNavMain();
                // getString throws on a missing key, which jumps to the catch and drops everything
                // parsed so far.
                careNavMain.setTitle(jsonObject.getString("nav_title"));
                careNavMain.setIntroText(jsonObject.getString("intro"));

                JSONArray tilesJSONArray = jsonObject.getJSONArray("tiles");
                List<CareNavMainTile> tileList = new ArrayList<>();
                CareNavMainTile mainTile;
                // Tile order follows the JSON array order.
                for (int i = 0; i < tilesJSONArray.length(); i++) {
                    JSONObject tileJSONObject = tilesJSONArray.getJSONObject(i);
                    mainTile = new CareNavMainTile();
                    mainTile.setSlug(tileJSONObject.getString("slug"));
                    mainTile.setTitle(tileJSONObject.getString("title"));
                    mainTile.setImageName(tileJSONObject.getString("image_name"));
                    // A tile without pdf_url gets null here rather than an empty string.
                    mainTile.setPdfUrl(tileJSONObject.optString("pdf_url", null));
                    tileList.add(mainTile);
                }
                careNavMain.setTileList(tileList);

                if (getCareNavMainHandlerListener != null) {
                    // Called only after every tile has parsed, so a bad tile at any index means no
                    // partial list reaches the listener.
                    getCareNavMainHandlerListener.onSuccess(careNavMain);
                }
            }
            catch (JSONException e) {
                Clog.e(e, "Parse response error. ");
                if (getCareNavMainHandlerListener != null) {
                    // Parse failures use -1 as the status code instead of the HTTP one.
                    getCareNavMainHandlerListener.onError(-1, mContext.getString(R.string.invalid_data_from_server), "");
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // Logged for every failure, before the status is sorted.
        Util.logFailure("Get Care Nav Main failed.", statusCode, errorResponse, e);

        // No Internet. We do a different handling for this
        if (statusCode == 600) {
            if (getCareNavMainHandlerListener != null) {
                getCareNavMainHandlerListener.onError(statusCode, e.getMessage(), mContext.getString(R.string.network_unavailable_error));
            }
        }
        else if (statusCode == 401 || statusCode == 502 || statusCode == 500 || statusCode == 503) {
            if (getCareNavMainHandlerListener != null) {
                getCareNavMainHandlerListener.onError(statusCode, e.getMessage(), mContext.getString(R.string.server_error));
            }
        }
        else {
            // For other statuses, the body is expected to be JSON with message and user_message.
            if (errorResponse == null) {
                if (getCareNavMainHandlerListener != null) {
                    getCareNavMainHandlerListener.onError(statusCode, e.getMessage(), mContext.getString(R.string.server_error));
                }
            }
            else {
                try {
                    JSONObject jsonObject = new JSONObject(new String(errorResponse, StandardCharsets.UTF_8));
                    // Both keys are required. For example, status 400 with the body
                    // {"message":"x"} has no user_message, so the catch reports (400, the parse
                    // error text, the server error string).
                    String message = jsonObject.getString("message");
                    String userMessage = jsonObject.getString("user_message");
                    if (getCareNavMainHandlerListener != null) {
                        getCareNavMainHandlerListener.onError(statusCode, message, userMessage);
                    }
                }
                catch (JSONException ex) {
                    Clog.e(ex, "Parse error message JSON failed.");
                    if (getCareNavMainHandlerListener != null) {
                        getCareNavMainHandlerListener.onError(statusCode, ex.getMessage(), mContext.getString(R.string.server_error));
                    }
                }
            }
        }
    }

    public void setAsyncHttpHandlerListener(GetCareNavMainHandlerListener getCareNavMainHandlerListener) {
        this.getCareNavMainHandlerListener = getCareNavMainHandlerListener;
    }

    public interface GetCareNavMainHandlerListener {
        void onSuccess(CareNavMain careNavMain);
        /**
         * userMessage is the text meant for display. message carries technical detail.
         */
        void onError(int statusCode, String message, String userMessage);
    }
}
