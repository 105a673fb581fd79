/*
 * Turns the outcome of the opt-in request into exactly one listener call: onSuccess with no data,
 * or onError with a status code and a display text. Failures are sorted by status first, so only
 * codes outside the fixed set have their body read. A missing or unparsable body falls back to the
 * generic server error string. Every path checks the listener, which may be unset, so a response
 * that arrives before setAsyncHttpHandlerListener is dropped silently.
 */
package com.syravan.androidclient.recommendations.optin.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the result of POST api/v2/user/opt-in to the listener. A success carries no data, so the
 * response body is ignored.
 */
public class OptInHandler extends AsyncHttpResponseHandler {
   /**
    * Used only to look up the error strings in resources.
    */
   private Context mContext;
   private OptInHandlerListener optInHandlerListener;

   public OptInHandler(Context context) {
      mContext = context;
   }

   public interface OptInHandlerListener {
      void onSuccess();
      /**
       * message is the text meant for display.
       */
      void onError(int statusCode, String message);
   }

   public void setAsyncHttpHandlerListener(OptInHandlerListener listener) {
      this.optInHandlerListener = listener;
   }

   @Override
   public void onSuccess(int statusCode, Header[] headers, byte[] response) {
      if (optInHandlerListener != null) {
         optInHandlerListener.onSuccess();
      }
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
      Util.logFailure("Opt In failure.", statusCode, response, error);

      // 600: no network connection
      if (statusCode == 600) {
         if (optInHandlerListener != null) {
            optInHandlerListener.onError(statusCode, mContext.getString(R.string.network_unavailable_error));
         }
      } else if (statusCode == 401
          || statusCode == 500
          || statusCode == 502
          || statusCode == 503) {
         // A 401, 500, 502 or 503 always gets the generic server error, even when the body holds
         // its own message.
         if (optInHandlerListener != null) {
            optInHandlerListener.onError(statusCode, mContext.getString(R.string.server_error));
         }
      } else if (response == null) {
         // With no body to parse, the generic text is used; for example, a 404 with a null
         // response ends here.
         if (optInHandlerListener != null) {
            optInHandlerListener.onError(statusCode, mContext.getString(R.string.server_error));
         }
      } else {
         try {
            // The error body is a JSON object with "user_message".
            JSONObject responseObject = new JSONObject(new String(response, StandardCharsets.UTF_8));
            // getString throws JSONException when user_message is absent, so a body of {} goes to
            // the catch and shows the server error.
            String messageToDisplay = responseObject.getString("user_message");
            if (optInHandlerListener != null) {
               optInHandlerListener.onError(statusCode, messageToDisplay);
            }
         } catch (JSONException e) {
            Clog.e(e, "Parse error message JSON failed.");
            if (optInHandlerListener != null) {
               optInHandlerListener.onError(statusCode, mContext.getString(R.string.server_error));
            }
         }
      }
   }
}
