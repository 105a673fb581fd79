/*
 * Reports the result of the request that saves the picked goals to one listener. Success ignores
 * the response body and just signals onSuccess. Failure handling checks in this order: the 600
 * code, then 401, 500, 502 and 503, then a missing body, and finally a JSON body whose message and
 * user_message fields become the error texts. A listener set after the response arrives receives
 * nothing.
 */
package com.syravan.androidclient.childactivities.goalselection.handers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveGoalsPickedHandler extends AsyncHttpResponseHandler {
   private Context mContext;
   private SaveGoalsSelectedHandlerListener saveGoalsSelectedHandlerListener;

   public SaveGoalsPickedHandler(Context mContext) {
      this.mContext = mContext;
   }

   public interface SaveGoalsSelectedHandlerListener {
      void onSuccess();
      /**
       * requestCode is the HTTP status code of the failed request.
       */
      void onError(int requestCode, String errorMessage, String messageToDisplay);
   }

   public void setAsyncHttpHandlerListener(SaveGoalsSelectedHandlerListener listener) {
      this.saveGoalsSelectedHandlerListener = listener;
   }

   @Override
   public void onSuccess(int statusCode, Header[] headers, byte[] response) {
      // Neither the status code nor the body is checked, so any response the library routes here
      // counts as saved.
      if (saveGoalsSelectedHandlerListener != null) {
         saveGoalsSelectedHandlerListener.onSuccess();
      }
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
      Util.logFailure("Save Category Goals Picked failure.", statusCode, response, error);

      // 600: no network connection
      if (statusCode == 600) {
         if (saveGoalsSelectedHandlerListener != null) {
            saveGoalsSelectedHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.network_unavailable_error));
         }
      } else if (statusCode == 401
          || statusCode == 500
          || statusCode == 502
          || statusCode == 503) {
         // These codes skip the body and show the generic server-error text.
         if (saveGoalsSelectedHandlerListener != null) {
            saveGoalsSelectedHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
         }
      } else if (response == null) {
         if (saveGoalsSelectedHandlerListener != null) {
            saveGoalsSelectedHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
         }

      } else {
         // Both keys are required; if either is absent, getString throws and the catch below
         // reports the parser's message with the generic text.
         try {
            String responseBody = new String(response, StandardCharsets.UTF_8);
            JSONObject responseObject = new JSONObject(responseBody);
            String errorMessage = responseObject.getString("message");
            String messageToDisplay = responseObject.getString("user_message");
            if (saveGoalsSelectedHandlerListener != null) {
               saveGoalsSelectedHandlerListener.onError(statusCode, errorMessage, messageToDisplay);
            }
         } catch (JSONException e) {
             Clog.e(e, "Parse error message JSON failed.");
            if (saveGoalsSelectedHandlerListener != null) {
               saveGoalsSelectedHandlerListener.onError(statusCode, e.getMessage(), mContext.getString(R.string.server_error));
            }
         }
      }
   }
}
