/*
 * Turns the HTTP response for the developmental delays main request into a DevDelaysMain and
 * reports the result to one optional listener. A successful response is read as UTF-8 JSON with
 * nav_title, intro and a tiles array whose items each hold a title and a label. A null body or any
 * JSON error becomes onError instead. Failures log first, then map the status code to a
 * user-facing message, reading message and user_message from the error body when one is present.
 * Each callback checks for a listener, so with none set the results are dropped.
 */
package com.syravan.androidclient.carenavigation.developmentaldelays.main.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.developmentaldelays.main.models.DevDelaysMain;
import com.syravan.androidclient.carenavigation.developmentaldelays.main.models.DevDelaysMainTile;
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

public class GetDevDelaysMainHandler extends AsyncHttpResponseHandler {
  private GetDevDelaysMainHandlerListener getDevDelaysMainHandlerListener;
  private Context mContext;

  public GetDevDelaysMainHandler(Context context) {
    mContext = context;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] response) {

    // A 2xx response with no body is reported as an error, carrying the HTTP status and an empty
    // user message.
    if (response == null) {
      Clog.e("Get Developmental Delays Main success but response body is null.");
      if (getDevDelaysMainHandlerListener != null) {
        getDevDelaysMainHandlerListener.onError(statusCode, mContext.getString(R.string.invalid_data_from_server), "");
      }
    }
    else {
      try {
        // The raw bytes are decoded as UTF-8 before parsing.
        JSONObject jsonObject = new JSONObject(new String(response, StandardCharsets.UTF_8));

        DevDelaysMain devDelaysMain = new DevDelaysMain();
        // getString and getJSONArray throw if a key is missing, so one absent field fails the
        // whole parse and no partial result is delivered.
        devDelaysMain.setTitle(jsonObject.getString("nav_title"));
        devDelaysMain.setIntroText(jsonObject.getString("intro"));

        JSONArray tilesJSONArray = jsonObject.getJSONArray("tiles");
        List<DevDelaysMainTile> tileList = new ArrayList<>();
        DevDelaysMainTile mainTile;
        // Tiles keep the server's order. An empty array gives an empty list, so the screen shows
        // only the header.
        for (int i=0; i<tilesJSONArray.length(); i++) {
          JSONObject tileJSONObject = tilesJSONArray.getJSONObject(i);
          mainTile = new DevDelaysMainTile();
          mainTile.setTitle(tileJSONObject.getString("title"));
          mainTile.setLabel(tileJSONObject.getString("label"));
          tileList.add(mainTile);
        }
        devDelaysMain.setTileList(tileList);

        if (getDevDelaysMainHandlerListener != null) {
          getDevDelaysMainHandlerListener.onSuccess(devDelaysMain);
        }
      }
      catch (JSONException e) {
        Clog.e(e, "Parse response error. ");
        if (getDevDelaysMainHandlerListener != null) {
          // The code -1 marks a parse failure, as opposed to an HTTP status.
          getDevDelaysMainHandlerListener.onError(-1, mContext.getString(R.string.invalid_data_from_server), "");
        }
      }
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
    // Every failure is logged here before it is classified.
    Util.logFailure("Get Developmental Delays Main failed.", statusCode, errorResponse, e);

    // No Internet. We do a different handling for this
    if (statusCode == 600) {
      if (getDevDelaysMainHandlerListener != null) {
        // For this case the user message is the network-unavailable string rather than the
        // server-error text.
        getDevDelaysMainHandlerListener.onError(statusCode, e.getMessage(), mContext.getString(R.string.network_unavailable_error));
      }
    }
    else if (statusCode == 401 || statusCode == 502 || statusCode == 500 || statusCode == 503){
      if (getDevDelaysMainHandlerListener != null) {
        getDevDelaysMainHandlerListener.onError(statusCode,
            e.getMessage(), mContext.getString(R.string.server_error));
      }
    }
    else {
      // Other statuses with no body also fall back to the server-error message.
      if (errorResponse == null) {
        if (getDevDelaysMainHandlerListener != null) {
          getDevDelaysMainHandlerListener.onError(statusCode, e.getMessage(), mContext.getString(R.string.server_error));
        }
      }
      else {
        try {
          // The body must be JSON with both "message" and "user_message". For example, a 404 with
          // both fields passes them through unchanged.
          JSONObject jsonObject = new JSONObject(new String(errorResponse, StandardCharsets.UTF_8));
          String message = jsonObject.getString("message");
          String userMessage = jsonObject.getString("user_message");
          if (getDevDelaysMainHandlerListener != null) {
            getDevDelaysMainHandlerListener.onError(statusCode, message, userMessage);
          }
        }
        catch (JSONException ex) {
          // Covers a body that is not JSON or lacks either key; the parse exception's text becomes
          // the technical message.
          Clog.e(ex, "Parse error message JSON failed.");
          if (getDevDelaysMainHandlerListener != null) {
            getDevDelaysMainHandlerListener.onError(statusCode, ex.getMessage(), mContext.getString(R.string.server_error));
          }
        }
      }
    }
  }

  /**
   * Holds a single listener; calling this again replaces the previous one.
   */
  public void setAsyncHttpHandlerListener(GetDevDelaysMainHandlerListener getDevDelaysMainHandlerListener) {
    this.getDevDelaysMainHandlerListener = getDevDelaysMainHandlerListener;
  }

  /**
   * The contract the activity implements: exactly one of these methods is called for each response
   * that reaches a set listener.
   */
  public interface GetDevDelaysMainHandlerListener {
    void onSuccess(DevDelaysMain devDelaysMain);
    void onError(int statusCode, String message, String userMessge);
  }
}
