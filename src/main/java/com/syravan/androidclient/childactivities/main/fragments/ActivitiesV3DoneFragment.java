/*
 * Shows the list of completed activities, loading it from the API when the view is created and
 * again on every resume. Each reply is copied into a cached list and rendered either as an
 * empty-state panel or as a RecyclerView backed by ActivitiesCompletedAdapter. Afterwards the
 * fragment acts as that adapter's click listener. A "start" tap posts an update for that activity,
 * and a successful update triggers a fresh fetch, so the screen always reflects the server's
 * latest reply.
 */
package com.syravan.androidclient.childactivities.main.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.ActivitiesV3MainActivity;
import com.syravan.androidclient.childactivities.main.adapters.ActivitiesCompletedAdapter;
import com.syravan.androidclient.childactivities.main.handlers.ActivitiesV3UpdateHandler;
import com.syravan.androidclient.childactivities.main.handlers.GetActivitiesRecommendedHandler;
import com.syravan.androidclient.childactivities.main.models.Activities;
import com.syravan.androidclient.childactivities.main.models.ActivitiesActivity;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The API client, auth token, host activity, analytics data, progress and error helpers used below
 * come from the base class. This fragment handles only onActivityCta2 from the adapter.
 */
public class ActivitiesV3DoneFragment extends BaseActivitiesV3Fragment {

    private View mActivitiesCompletedEmptyState;
    private TextView mActivitiesCompletedEmptyStateText;
    private RecyclerView mActivitiesCompletedRecyclerView;

    /**
     * Holds the activities from the latest reply only. It is cleared and refilled on each reply,
     * so repeated fetches never append duplicates.
     */
    private List<ActivitiesActivity> mActivitiesCompletedList = new ArrayList<>();


    public ActivitiesV3DoneFragment() {
    }


// **************************** Lifecycle ********************************************************* //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The request is started before inflation, and its reply later writes to the view fields
        // assigned below. Because onResume also fetches, the first display issues two requests.
        fetchActivitiesCompleted();

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_activities_done, container, false);

        mActivitiesCompletedEmptyState =
                rootView.findViewById(R.id.activities_completed_empty_state);

        mActivitiesCompletedEmptyStateText =
                rootView.findViewById(R.id.activities_completed_empty_state_text);

        Button activitiesCompletedCta = rootView.findViewById(R.id.activities_completed_cta);
        // Sends the user to tab index 0 of the host. The cast fails with ClassCastException if the
        // host is not an ActivitiesV3MainActivity.
        activitiesCompletedCta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivitiesV3MainActivity) getActivity()).gotoActivitiesTab(0);
            }
        });

        mActivitiesCompletedRecyclerView =
                rootView.findViewById(R.id.activities_completed_list);

        // A default LinearLayoutManager gives a single vertical column.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mFragmentActivity);

        mActivitiesCompletedRecyclerView.setLayoutManager(mLayoutManager);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetching on each resume picks up changes made on other screens while this one was
        // hidden.
        fetchActivitiesCompleted();
    }

// *************************** Network calls ****************************************************** //

    private void fetchActivitiesCompleted() {
        Activity activity = getActivity();
        // Bails out when detached, because the handler below needs the host's application context
        // and the callbacks touch fragment state.
        if (activity == null || !isAdded()) return;

        GetActivitiesRecommendedHandler handler =
                new GetActivitiesRecommendedHandler(activity.getApplicationContext());

        GetActivitiesRecommendedHandler.GetActivitiesRecommendedHandlerListener handlerListener =
                new GetActivitiesRecommendedHandler.GetActivitiesRecommendedHandlerListener() {
                    @Override
                    public void onSuccess(Activities activities) {

                        // The page is filled before the progress indicator is hidden, so the user
                        // never sees a blank gap.
                        showActivitiesCompleted(activities);

                        showProgress(false);
                    }

                    @Override
                    public void onError(int statusCode, String errorResponse, String message) {
                        handleError(getActivity(), statusCode, errorResponse);
                    }
                };
        handler.setAsyncHttpHandlerListener(handlerListener);

        // Catches only synchronous failures while starting the request. Asynchronous failures
        // arrive through onError instead.
        try {
            mApiClient.getCompletedActivitiesV3(mAuthToken, handler);

        } catch (Exception e) {
            showProgress(false);

            // getString needs an attached fragment, so the alert is skipped if the fragment was
            // detached meanwhile.
            if (isAdded()) {
                showAlertDialog(getString(R.string.server_error));
            }
        }

    }

// *************************** Populate page ****************************************************** //

    private void showActivitiesCompleted(Activities activities) {
        // The empty-state text is replaced only when the reply carries one; otherwise the layout's
        // own text stays.
        if (activities != null && activities.getActivitiesEmptyState() != null) {
            mActivitiesCompletedEmptyStateText.setText(
                    activities.getActivitiesEmptyState().getText());
        }

        mActivitiesCompletedList.clear();
        mActivitiesCompletedList.addAll(activities.getActivityList());

        // An empty reply shows the empty state and sends no analytics event.
        if (mActivitiesCompletedList.size() == 0) {

            showActivitiesCompletedEmptyState();

        } else {
            // Collects the ids of the shown activities so the viewed event records exactly what is
            // on screen.
            List<Integer> activities_ids = getActivityIdFromActivitiesList(mActivitiesCompletedList);

            SyravanAnalytics.trackDoneActivitiesViewed(
                    mSyravanDataInstance.getMixpanel(), activities_ids);

            hideActivitiesCompletedEmptyState();

            // A new adapter is built from the whole Activities object, not from the cached list,
            // and replaces any previous one.
            setActivitiesCompletedAdapter(activities);
        }
    }

    private void showActivitiesCompletedEmptyState() {
        // INVISIBLE keeps the list's layout space, so switching between list and empty state does
        // not reflow the page.
        mActivitiesCompletedRecyclerView.setVisibility(View.INVISIBLE);

        mActivitiesCompletedEmptyState.setVisibility(View.VISIBLE);
    }

    private void hideActivitiesCompletedEmptyState() {
        mActivitiesCompletedEmptyState.setVisibility(View.INVISIBLE);

        mActivitiesCompletedRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setActivitiesCompletedAdapter(Activities activities) {
        ActivitiesCompletedAdapter recommenationListAdapter
                = new ActivitiesCompletedAdapter(activities);

        // Registering this fragment routes row taps to onActivityCta2.
        recommenationListAdapter.setActivitiesCompletedClickListener(this);

        mActivitiesCompletedRecyclerView.setAdapter(recommenationListAdapter);
    }

// **************************** Click callbacks *************************************************** //

    @Override
    public void onActivityCta2(int id, int position, String action) {
        // Only "start" (any case) leads to a request; every other action is ignored on this tab.
        if (action.equalsIgnoreCase("start")) {
            updateActivitiesCompleted(action, id);
        }
    }

    private void updateActivitiesCompleted(String action, int id) {
        ActivitiesV3UpdateHandler handler =
                new ActivitiesV3UpdateHandler(getActivity().getApplicationContext());

        ActivitiesV3UpdateHandler.ActivitiesV3UpdateHandlerListener handlerListener =
                new ActivitiesV3UpdateHandler.ActivitiesV3UpdateHandlerListener() {
                    @Override
                    public void onSuccess() {
                        // After a successful update, the list is reloaded so the item's new state
                        // comes from the server.
                        fetchActivitiesCompleted();
                    }

                    @Override
                    public void onError(int statusCode, String errorResponse, String message) {
                        handleError(getActivity(), statusCode, errorResponse);
                    }
                };
        handler.setAsyncHttpHandlerListener(handlerListener);

        try {
            // For id 12 this builds
            // {"activity":{"id":12,"action":"start","completed_milestone_ids":[]}}. The milestone
            // array is always empty here.
            JSONObject activityj_obj = new JSONObject();
            activityj_obj.put("id", id);
            activityj_obj.put("action", action);
            activityj_obj.put("completed_milestone_ids", new JSONArray());

            JSONObject payloadj_obj = new JSONObject();
            payloadj_obj.put("activity", activityj_obj);

            mApiClient.updateActivitiesV3(getActivity(), mAuthToken, payloadj_obj, handler);

        } catch (Exception e) {
            // Unlike the fetch path, this alert is shown without an isAdded check.
            showProgress(false);

            showAlertDialog(getString(R.string.server_error));
        }
    }

}
