/*
 * Turns the recommendations response into callbacks. onSuccess parses the body into a title, a
 * list of Recommendation cards and an optional Modal, and onFailure maps the status and body to a
 * display message. Every outcome reaches the listener set through setAsyncHttpHandlerListener, if
 * there is one, as exactly one onSuccess or onError call. With no listener set, a good response is
 * still stored but nobody is told.
 */
package com.syravan.androidclient.recommendations.main.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.recommendations.main.models.Modal;
import com.syravan.androidclient.recommendations.main.models.ModalButton;
import com.syravan.androidclient.recommendations.main.models.Recommendation;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses GET api/v3/recommendations into the title, the cards and the optional modal. The cards
 * are stored in SyravanData before the listener hears of them, because the navigation drawer
 * builds its menu from the stored list.
 */
public class GetRecommendationsV3Handler extends AsyncHttpResponseHandler {
  /**
   * May stay null. Every callback checks it first, and it must be set before the request completes
   * for the result to be heard.
   */
  private GetRecommendationsV3HandlerListener getRecommendationsV3HandlerListener;
  private Context mContext;

  public GetRecommendationsV3Handler(Context context) {
    mContext = context;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] response) {

    // Nothing is stored when the body is missing, so the card list stored earlier stays.
    if (response == null) {
      Clog.e("Get Recommendations success but response body is null.");
      if (getRecommendationsV3HandlerListener != null) {
        getRecommendationsV3HandlerListener.onError(statusCode, mContext.getString(R.string.invalid_data_from_server));
      }
    }
    else {
      try {
        // title and cards are required, and each card needs a kind and a label. The modal is
        // optional and may be null.
        JSONObject jsonObject = new JSONObject(new String(response, StandardCharsets.UTF_8));

        String title = jsonObject.getString("title");

        // getJSONArray throws for a missing or non-array "cards"; an empty array is fine and gives
        // an empty list.
        JSONArray cardsJSONArray = jsonObject.getJSONArray("cards");
        List<Recommendation> cardList = new ArrayList<>();
        Recommendation card;
        for (int i=0; i<cardsJSONArray.length(); i++) {
          JSONObject cardJSONObject = cardsJSONArray.getJSONObject(i);
          card = new Recommendation();
          card.setKind(cardJSONObject.getString("kind"));
          card.setLabel(cardJSONObject.getString("label"));
          // isNull is true for an absent key as well as for a JSON null, so optional fields accept
          // either; e.g. {"kind":"video","label":"v","title":null} leaves the card's title unset.
          if (!cardJSONObject.isNull("title")) {
            card.setTitle(cardJSONObject.getString("title"));
          }
          if (!cardJSONObject.isNull("body")) {
            card.setBody(cardJSONObject.getString("body"));
          }
          // optBoolean falls back to false when the key is missing or can't be read as a boolean.
          card.setShowGoalPicker(cardJSONObject.optBoolean("show_goal_picker", false));
          if (!cardJSONObject.isNull("url")) {
            card.setUrl(cardJSONObject.getString("url"));
          }
          cardList.add(card);
        }

        Modal modal = null;
        // The modal is parsed before the cards are stored, so a bad modal button aborts the whole
        // response and the stored list keeps its old cards.
        if (!jsonObject.isNull("modal")) {
          modal = parseModal(jsonObject.getJSONObject("modal"));
        }

        // Stored before onSuccess: the drawer reads this list, not the one passed to the listener.
        SyravanData.getInstance().setRecommendationList(cardList);

        if (getRecommendationsV3HandlerListener != null) {
          getRecommendationsV3HandlerListener.onSuccess(title, cardList, modal);
        }
      }
      catch (JSONException e) {
        // Any parse failure reports -1 rather than the HTTP status, which was a success code.
        Clog.e(e, "Parse response error. ");
        if (getRecommendationsV3HandlerListener != null) {
          getRecommendationsV3HandlerListener.onError(-1, mContext.getString(R.string.invalid_data_from_server));
        }
      }
    }
  }

  /**
   * Every button needs a text and an action, since the screen switches on the action.
   */
  private Modal parseModal(JSONObject modalJSONObject) throws JSONException {
    // Title, body and image may be absent or null, and then stay unset on the modal.
    Modal modal = new Modal();
    if (!modalJSONObject.isNull("title")) {
      modal.setTitle(modalJSONObject.getString("title"));
    }
    if (!modalJSONObject.isNull("body")) {
      modal.setBody(modalJSONObject.getString("body"));
    }
    if (!modalJSONObject.isNull("image")) {
      modal.setImage(modalJSONObject.getString("image"));
    }
    // Starts empty and is always set, so a modal without "buttons" has an empty list rather than
    // null.
    List<ModalButton> buttonList = new ArrayList<>();
    if (!modalJSONObject.isNull("buttons")) {
      JSONArray buttonsJSONArray = modalJSONObject.getJSONArray("buttons");
      ModalButton button;
      for (int i=0; i<buttonsJSONArray.length(); i++) {
        JSONObject buttonJSONObject = buttonsJSONArray.getJSONObject(i);
        button = new ModalButton();
        // A button missing "text" or "action" throws, which aborts the whole parse in onSuccess.
        button.setText(buttonJSONObject.getString("text"));
        button.setAction(buttonJSONObject.getString("action"));
        buttonList.add(button);
      }
    }
    modal.setButtons(buttonList);
    return modal;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
    Util.logFailure("Get Recommendations failed.", statusCode, errorResponse, e);

    // No Internet. We do a different handling for this
    if (statusCode == 600) {
      if (getRecommendationsV3HandlerListener != null) {
        getRecommendationsV3HandlerListener.onError(statusCode, mContext.getString(R.string.network_unavailable_error));
      }
    }
    else if (statusCode == 401 || statusCode == 502 || statusCode == 500 || statusCode == 503){
      if (getRecommendationsV3HandlerListener != null) {
        getRecommendationsV3HandlerListener.onError(statusCode, mContext.getString(R.string.server_error));
      }
    }
    else {
      // For other statuses, the body is expected to be JSON with user_message.
      if (errorResponse == null) {
        if (getRecommendationsV3HandlerListener != null) {
          getRecommendationsV3HandlerListener.onError(statusCode, mContext.getString(R.string.server_error));
        }
      }
      else {
        try {
          JSONObject jsonObject = new JSONObject(new String(errorResponse, StandardCharsets.UTF_8));
          String userMessage = jsonObject.getString("user_message");
          if (getRecommendationsV3HandlerListener != null) {
            getRecommendationsV3HandlerListener.onError(statusCode, userMessage);
          }
        }
        catch (JSONException ex) {
          Clog.e(ex, "Parse error message JSON failed.");
          if (getRecommendationsV3HandlerListener != null) {
            getRecommendationsV3HandlerListener.onError(statusCode, mContext.getString(R.string.server_error));
          }
        }
      }
    }
  }

  /**
   * Replaces any earlier listener; only the last one set is called.
   */
  public void setAsyncHttpHandlerListener(GetRecommendationsV3HandlerListener getRecommendationsV3HandlerListener) {
    this.getRecommendationsV3HandlerListener = getRecommendationsV3HandlerListener;
  }

  public interface GetRecommendationsV3HandlerListener {
    /**
     * modal is null when the response has none.
     */
    void onSuccess(String title, List<Recommendation> cards, Modal modal);
    /**
     * message is the text meant for display.
     */
    void onError(int statusCode, String message);
  }
}
