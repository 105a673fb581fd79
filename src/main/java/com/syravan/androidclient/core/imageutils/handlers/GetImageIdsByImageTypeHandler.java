/*
 * Receives the response of an asynchronous HTTP request for image ids. A successful JSON body
 * becomes questionnaire and activity id lists, and each failure becomes a status code, an error
 * detail and a user message. Results go only to the listener registered through
 * setAsyncHttpHandlerListener; with none set, every outcome is dropped. The context is used only
 * to look up localized error strings. One ImageIdsByImageType is created per handler and refilled
 * on each success, so the listener receives that same object every time.
 */
package com.syravan.androidclient.core.imageutils.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.imageutils.models.ImageIdsByImageType;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This handler will get the data from the api call, parse the data into the
 * image ids and call the listener to send the data back to the calling class.
 */
public class GetImageIdsByImageTypeHandler extends AsyncHttpResponseHandler {

    /**
     * At most one callback fires per response. On the empty-success path, errorDetail holds the
     * localized invalid-data text and userMessage is "".
     */
    public interface GetImageIdsByImageTypeHandlerListener {
        void onError(int responseCode, String errorDetail, String userMessage);
        void onSuccess(ImageIdsByImageType imageIdsByImageType);
    }

    private static final String ACTIVITIES_IMAGES_ID = "activities";
    private static final String QUESTIONNAIRE_IMAGES_ID = "questionnaire";

    private Context mContext;
    private ImageIdsByImageType mImageIdsByImageType;
    private GetImageIdsByImageTypeHandlerListener getImageIdsByImageTypeHandlerListener;

    public GetImageIdsByImageTypeHandler(Context context) {
        mContext = context;
        mImageIdsByImageType = new ImageIdsByImageType();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A success with no body is reported as an error that keeps the original status code.
        if (responseBody == null) {
            if (getImageIdsByImageTypeHandlerListener != null) {
                getImageIdsByImageTypeHandlerListener.onError(statusCode,
                        mContext.getString(R.string.invalid_data_from_server), "");
            }
            return;
        }
        List<String> questionnaireImageIds = new ArrayList<>();
        List<String> activitiesImageIds = new ArrayList<>();
        try {
            String data = new String(responseBody, StandardCharsets.UTF_8);
            // Expects an object like {"questionnaire": ["id1"], "activities": ["id2"]}. A missing
            // key, a non-array value or malformed text throws JSONException and ends in onError
            // with code -1.
            JSONObject jsonObject = new JSONObject(data);

            JSONArray questionnaireJsonArray = jsonObject.getJSONArray(QUESTIONNAIRE_IMAGES_ID);
            if (questionnaireJsonArray != null) {
                int questionnaireArrayLength = questionnaireJsonArray.length();
                for (int i = 0; i < questionnaireArrayLength; i++) {
                    questionnaireImageIds.add(questionnaireJsonArray.getString(i));
                }
            }
            // The questionnaire list is stored before the activities key is read. If that later
            // lookup throws, this object keeps the new questionnaire ids and the old activity ids,
            // and the listener gets onError instead.
            mImageIdsByImageType.setQuestionnaireImageIdList(questionnaireImageIds);

            JSONArray activitiesJsonArray = jsonObject.getJSONArray(ACTIVITIES_IMAGES_ID);
            if (activitiesJsonArray != null) {
                int activityArrayLength = activitiesJsonArray.length();
                for (int i = 0; i < activityArrayLength; i++) {
                    activitiesImageIds.add(activitiesJsonArray.getString(i));
                }
            }
            mImageIdsByImageType.setActivityImageIdList(activitiesImageIds);

            if (getImageIdsByImageTypeHandlerListener != null) {
                getImageIdsByImageTypeHandlerListener.onSuccess(mImageIdsByImageType);
            }
        } catch (JSONException e) {
            Clog.e(e, "Parse error message JSON failed.");
            if (getImageIdsByImageTypeHandlerListener != null) {
                getImageIdsByImageTypeHandlerListener.onError(-1,
                        mContext.getString(R.string.invalid_data_from_server), "");
            }
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        // Every failure is logged before any branch runs.
        Util.logFailure("Get Image Ids failed.", statusCode, responseBody, error);

        // Status 600 gets the network-unavailable message. It is checked first, so it never
        // reaches body parsing.
        if (statusCode == 600) {
            if (getImageIdsByImageTypeHandlerListener != null) {
                getImageIdsByImageTypeHandlerListener.onError(statusCode, error.getMessage(),
                        mContext.getString(R.string.network_unavailable_error));
            }
            return;
        }

        // 401, 500, 502 and 503 skip body parsing and get the generic server-error message.
        if (statusCode == HttpStatus.SC_UNAUTHORIZED
                || statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR
                || statusCode == HttpStatus.SC_BAD_GATEWAY
                || statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
            if (getImageIdsByImageTypeHandlerListener != null) {
                getImageIdsByImageTypeHandlerListener.onError(statusCode, error.getMessage(),
                        mContext.getString(R.string.server_error));
            }
            return;
        }

        // Other statuses with no body cannot be parsed, so they also get the server-error message.
        if (responseBody == null) {
            if (getImageIdsByImageTypeHandlerListener != null) {
                getImageIdsByImageTypeHandlerListener.onError(statusCode, error.getMessage(),
                        mContext.getString(R.string.server_error));
            }
            return;
        }

        try {
            String data = new String(responseBody, StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(data);

            // Both "message" and "user_message" must be present. If either is missing, the catch
            // below reports the exception text with the server-error message.
            String errorMessage = jsonObject.getString("message");
            String userMessage = jsonObject.getString("user_message");
            if (getImageIdsByImageTypeHandlerListener != null) {
                getImageIdsByImageTypeHandlerListener.onError(statusCode, errorMessage, userMessage);
            }
        } catch (JSONException e) {
            Clog.e(e, "Parse error message JSON failed.");
            if (getImageIdsByImageTypeHandlerListener != null) {
                getImageIdsByImageTypeHandlerListener.onError(statusCode, e.getMessage(),
                        mContext.getString(R.string.server_error));
            }
        }
    }

    /**
     * Must be set before the response arrives. Passing null drops all later outcomes.
     */
    public void setAsyncHttpHandlerListener(GetImageIdsByImageTypeHandlerListener handlerListener) {
        this.getImageIdsByImageTypeHandlerListener = handlerListener;
    }

}
