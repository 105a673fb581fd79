/*
 * Turns the async HTTP callback for the goal-selection request into results for one listener. A
 * successful body is decoded as UTF-8 and parsed by Gson into a GoalSelection. Failures are sorted
 * by status code into a technical message and a localized message for display. The listener must
 * be registered through setAsyncHttpHandlerListener before the response arrives, because every
 * callback checks it for null and otherwise drops the result. The Context is used only to look up
 * string resources.
 */
package com.syravan.androidclient.childactivities.goalselection.handers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.goalselection.models.GoalSelection;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGoalSelectionHandler extends AsyncHttpResponseHandler {
   private Context mContext;
   private GetGoalSelectionHandlerListener mGetGoalSelectionHandlerListener;

   public GetGoalSelectionHandler(Context context) {
      this.mContext = context;
   }

   public interface GetGoalSelectionHandlerListener {
      void onSuccess(GoalSelection response);
      /**
       * requestCode carries the HTTP status code, errorMessage the technical text, and
       * messageToDisplay the text meant for the user.
       */
      void onError(int requestCode, String errorMessage, String messageToDisplay);
   }

   public void setAsyncHttpHandlerListener(GetGoalSelectionHandlerListener listener) {
      this.mGetGoalSelectionHandlerListener = listener;
   }

   @Override
   public void onSuccess(int statusCode, Header[] headers, byte[] response) {
      if (response == null) {
         Clog.e("Get Goal selection success but response body is null.");
         if (mGetGoalSelectionHandlerListener != null) {
            // With no body, the localized invalid-data text goes in the errorMessage slot and
            // messageToDisplay is left empty.
            mGetGoalSelectionHandlerListener.onError(statusCode, mContext.getString(R.string.invalid_data_from_server), "");
         }
         return;
      }

      String jsonString = new String(response, StandardCharsets.UTF_8);
      Gson gson = new Gson();
      // Gson fills a GoalSelection from the body. Malformed JSON is reported to the listener as an
      // error.
      GoalSelection goalSelection;
      try {
         goalSelection = gson.fromJson(jsonString, GoalSelection.class);
      } catch (JsonParseException e) {
         Clog.e(e, "Parse goal selection JSON failed.");
         if (mGetGoalSelectionHandlerListener != null) {
            mGetGoalSelectionHandlerListener.onError(statusCode, mContext.getString(R.string.invalid_data_from_server), "");
         }
         return;
      }
      if (mGetGoalSelectionHandlerListener != null) {
         mGetGoalSelectionHandlerListener.onSuccess(goalSelection);
      }
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
      Util.logFailure("Get Goal selection failed.",  statusCode, response, error);

      // 600: no network connection
      if (statusCode == 600) {
         if (mGetGoalSelectionHandlerListener != null) {
            mGetGoalSelectionHandlerListener.onError(statusCode, error.getMessage(),
                mContext.getString(R.string.network_unavailable_error));
         }

      } else if (statusCode == 401
          || statusCode == 500
          || statusCode == 502
          || statusCode == 503) {
         // 401 and the listed 5xx codes skip the body and show the generic server-error text.
         if (mGetGoalSelectionHandlerListener != null) {
            mGetGoalSelectionHandlerListener.onError(statusCode, error.getMessage(),
                mContext.getString(R.string.server_error));
         }

      } else if (response == null) {
         // Other codes with no body also fall back to the generic text, and this check keeps the
         // null array away from new String below.
         if (mGetGoalSelectionHandlerListener != null) {
            mGetGoalSelectionHandlerListener.onError(statusCode, error.getMessage(),
                mContext.getString(R.string.server_error));
         }

      } else {
         // Any other code with a body must carry a JSON object with both message and user_message
         // strings; for example, 404 with {"message":"x","user_message":"y"} gives onError(404,
         // "x", "y").
         try {
            String responseBody = new String(response, StandardCharsets.UTF_8);
            JSONObject responseObject = new JSONObject(responseBody);
            String errorMessage = responseObject.getString("message");
            String messageToDisplay = responseObject.getString("user_message");
            if (mGetGoalSelectionHandlerListener != null) {
               mGetGoalSelectionHandlerListener.onError(statusCode, errorMessage, messageToDisplay);
            }
         } catch (JSONException e) {
             // Malformed JSON lands here, and so does a missing key, because getString throws
             // JSONException when the key is absent. The parser's text then becomes errorMessage.
             Clog.e(e, "Parse error message JSON failed.");
            if (mGetGoalSelectionHandlerListener != null) {
               mGetGoalSelectionHandlerListener.onError(statusCode, e.getMessage(), mContext.getString(R.string.server_error));
            }
         }
      }
   }
}
