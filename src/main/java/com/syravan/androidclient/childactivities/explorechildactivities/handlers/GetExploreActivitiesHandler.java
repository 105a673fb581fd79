package com.syravan.androidclient.childactivities.explorechildactivities.handlers;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.explorechildactivities.models.ActivitiesExplore;
import com.syravan.androidclient.childactivities.explorechildactivities.models.ActivitiesExploreActivity;
import com.syravan.androidclient.childactivities.explorechildactivities.models.ActivitiesExploreCategory;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process server response for get explore activities.
 */

public class GetExploreActivitiesHandler extends AsyncHttpResponseHandler {
    private Context mContext;

    //
    //  Handler listener
    //
    public interface GetExploreActivitiesHandlerListener {
        void onSuccess(ActivitiesExplore activitiesExplore);
        void onError(int statusCode, String errorMessage, String userMessage);
    }

    //  Async Http Response Listener
    private GetExploreActivitiesHandlerListener getExploreActivitiesHandlerListener;

    //
    //  Constructor
    //
    public GetExploreActivitiesHandler(Context context) {
        mContext = context;
    }

    //
    //  On Success Override
    //
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // A success status can still arrive with no body, so it is reported through onError using
        // the invalid-data message as the error text and an empty user message.
        if (responseBody == null) {
            Clog.e("Get Explore success but response body is null.");
            //  Send back via listener
            if (getExploreActivitiesHandlerListener != null) {
                getExploreActivitiesHandlerListener.onError(statusCode, mContext.getString(R.string.invalid_data_from_server), "");
            }

        //  But if the response body is there
        } else {

            //  Convert body to a string
            String jsonString = new String(responseBody, StandardCharsets.UTF_8);
            // Every field read with getString, getInt or getJSONArray is required; one missing or
            // mistyped key throws and drops the whole response, not just that category or
            // activity.
            try {
                //  Parse whole json
                JSONObject jsonObject = new JSONObject(jsonString);

                //  Create activities explore object for server data to go into.
                ActivitiesExplore activitiesExplore = new ActivitiesExplore();

                //
                //  Set explore params first
                activitiesExplore.setIntroText(jsonObject.getString("intro_text"));
                activitiesExplore.setTitle(jsonObject.getString("title"));
                activitiesExplore.setCta1Text(jsonObject.getString("cta1_text"));
                activitiesExplore.setCta2Text(jsonObject.getString("cta2_text"));

                //  Get the categories array
                JSONArray activityCategoriesJSONArray = jsonObject.getJSONArray("goal_categories");

                //
                //  Package each category parsed into separate list of objects
                //
                List<ActivitiesExploreCategory> activitiesExploreCategories = new ArrayList<>();

                //  For all of the categories
                for (int k = 0; k < activityCategoriesJSONArray.length(); k++) {

                    //  Get the details
                    JSONObject activityCategoriesJSONObject = activityCategoriesJSONArray.getJSONObject(k);

                    //  Skip categories without activities
                    JSONArray activitiesJSONArray = activityCategoriesJSONObject.getJSONArray("activities");
                    // Empty categories are left out of the list, so list positions do not match
                    // indexes in the server's goal_categories array.
                    if (activitiesJSONArray.length() == 0) continue;

                    //  Create new object and set fields
                    ActivitiesExploreCategory activitiesExploreCategory = new ActivitiesExploreCategory();
                    activitiesExploreCategory.setId(activityCategoriesJSONObject.getInt("id"));
                    activitiesExploreCategory.setLabel(activityCategoriesJSONObject.getString("label"));

                    //  Here we need to add suffix to make it look better when displayed to the user
                    String titleEnding = mContext.getString(R.string.my_activities_category_title_suffix);
                    // The localized suffix is appended after a single space, so the stored title
                    // is always "server title" + " " + suffix, even when the suffix string is
                    // empty.
                    String titleStart = activityCategoriesJSONObject.getString("title");
                    activitiesExploreCategory.setTitle(titleStart + " " + titleEnding);

                    activitiesExploreCategory.setTeaser(activityCategoriesJSONObject.getString("teaser"));
                    activitiesExploreCategory.setImageName(activityCategoriesJSONObject.getString("image_name"));
                    // Only the id is stored here; ActivitiesExploreCategory turns it into a list
                    // position after the activity list is set.
                    activitiesExploreCategory.setCenterActivityId(activityCategoriesJSONObject.getInt("center_activity_id"));

                    //
                    //  Package activities into a list of objects
                    //

                    //  Instantiate new list
                    List<ActivitiesExploreActivity> activitiesExploreActivities = new ArrayList<>();

                    //  For all activities in this category
                    for (int l = 0; l < activitiesJSONArray.length(); l++) {

                        //  Create object for each activity
                        ActivitiesExploreActivity activitiesExploreActivity = new ActivitiesExploreActivity(mContext);

                        //  Get the details
                        JSONObject activityJSONObject = activitiesJSONArray.getJSONObject(l);

                        //  Set fields
                        activitiesExploreActivity.setId(activityJSONObject.getInt("id"));
                        activitiesExploreActivity.setTitle(activityJSONObject.getString("title"));
                        activitiesExploreActivity.setLabel(activityJSONObject.getString("label"));
                        activitiesExploreActivity.setTeaser(activityJSONObject.getString("teaser"));
                        activitiesExploreActivity.setImageName(activityJSONObject.getString("image_name"));
                        activitiesExploreActivity.setAgeLabel(activityJSONObject.getString("age_label"));

                        //  Status is optional
                        if (!activityJSONObject.isNull("status")) {
                            activitiesExploreActivity.setStatus(activityJSONObject.getString("status"));
                        }

                        //  Add to list array
                        activitiesExploreActivities.add(activitiesExploreActivity);
                    }

                    //  Add the whole list and set the whole list to the activity category list object
                    activitiesExploreCategory.setActivityList(activitiesExploreActivities);

                    //  And then add that activity category to the activity category list object
                    activitiesExploreCategories.add(activitiesExploreCategory);
                }

                //  Finally add all the categories list to the parent activity explore
                activitiesExplore.setCategoryList(activitiesExploreCategories);

                //  Send back via listener
                if (getExploreActivitiesHandlerListener != null) {
                    // The listener is only called after the whole tree has parsed, so it never
                    // receives a partly filled object.
                    getExploreActivitiesHandlerListener.onSuccess(activitiesExplore);
                }

            } catch (JSONException exception) {
                if (getExploreActivitiesHandlerListener != null) {
                    // For a parse failure the status code is replaced by -1, so listeners can tell
                    // it apart from a real HTTP status.
                    getExploreActivitiesHandlerListener.onError(-1, exception.getMessage(), mContext.getString(R.string.invalid_data_from_server));
                }
            }
        }
    }

    //
    //  On Failure Override
    //
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        //  Log failure
        Util.logFailure("Get Explore failed.", statusCode, responseBody, error);

        //  For 5 category cases
        if (statusCode == 600) {
            if (getExploreActivitiesHandlerListener != null) {
                // error.getMessage() assumes the Throwable passed to onFailure is non-null; the
                // same holds for the two branches below.
                getExploreActivitiesHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.network_unavailable_error));
            }
        } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
                statusCode == HttpURLConnection.HTTP_BAD_GATEWAY ||
                statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR ||
                statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            if (getExploreActivitiesHandlerListener != null) {
                getExploreActivitiesHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
            }

        //  For general errors case
        } else {
            //  If response body is null, then its invalid data.
            if (responseBody == null) {
                if (getExploreActivitiesHandlerListener != null) {
                    getExploreActivitiesHandlerListener.onError(statusCode, error.getMessage(), mContext.getString(R.string.server_error));
                }
            } else {
                String jsonString = new String(responseBody, StandardCharsets.UTF_8);
                try {
                    //  Get the messages
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Both keys must be present; if either is missing the JSON branch below sends
                    // the generic server error instead.
                    String errorMessage = jsonObject.getString("message");
                    String userMessage = jsonObject.getString("user_message");
                    //  Send back via listener
                    if (getExploreActivitiesHandlerListener != null) {
                        getExploreActivitiesHandlerListener.onError(statusCode, errorMessage, userMessage);
                    }
                } catch (JSONException exception) {
                    Clog.e(exception, "Parse error message JSON failed.");
                    if (getExploreActivitiesHandlerListener != null) {
                        getExploreActivitiesHandlerListener.onError(statusCode, exception.getMessage(), mContext.getString(R.string.server_error));
                    }
                }
            }
        }
    }

    //  Async Http Response Class
    public void setAsyncHttpHandlerListener(GetExploreActivitiesHandlerListener listener) {
        // The listener may stay unset; every callback checks for null, so responses are then
        // dropped after logging.
        getExploreActivitiesHandlerListener = listener;
    }
}
