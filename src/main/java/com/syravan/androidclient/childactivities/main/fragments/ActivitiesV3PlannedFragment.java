/*
 * Shows the user's planned activities, fetched from the API on every resume and rendered as either
 * an empty-state panel or a RecyclerView backed by ActivitiesPlannedAdapter. Row taps and delete
 * taps both arrive at one dispatcher. "complete" opens a milestone-selection dialog (or skips it
 * when the activity has no milestones), and "remove" opens a confirmation dialog. Either path
 * builds a JSON update payload, sends it with a progress indicator shown, and on success fetches
 * the list again. That redraw relies on the cached list, which also serves to look up the tapped
 * activity.
 */
package com.syravan.androidclient.childactivities.main.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.ActivitiesV3MainActivity;
import com.syravan.androidclient.childactivities.main.adapters.ActivitiesPlannedAdapter;
import com.syravan.androidclient.childactivities.main.adapters.MilestoneListAdapter;
import com.syravan.androidclient.childactivities.main.handlers.ActivitiesV3UpdateHandler;
import com.syravan.androidclient.childactivities.main.handlers.GetActivitiesRecommendedHandler;
import com.syravan.androidclient.childactivities.main.models.Activities;
import com.syravan.androidclient.childactivities.main.models.ActivitiesActivity;
import com.syravan.androidclient.childactivities.main.models.ActivitiesMilestone;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helpers and fields (API client, token, progress, alerts, analytics data) come from the
 * base class. This fragment overrides both onActivityCta2 and onActivityDelete.
 */
public class ActivitiesV3PlannedFragment extends BaseActivitiesV3Fragment {

    private View mActivitiesPlannedEmptyState;
    private TextView mActivitiesPlannedEmptyStateText;
    private RecyclerView mActivitiesPlannedRecyclerView;

    /**
     * Cache of the latest reply. getActivityById searches it, so lookups see only activities from
     * the most recent successful fetch.
     */
    private List<ActivitiesActivity> mActivitiesPlannedList = new ArrayList<>();


    public ActivitiesV3PlannedFragment() {
    }


// **************************** Lifecycle ********************************************************* //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Unlike the completed tab, no fetch starts here; loading happens only in onResume.
        View rootView = inflater.inflate(R.layout.fragment_activities_planned, container, false);

        mActivitiesPlannedEmptyState =
                rootView.findViewById(R.id.activities_planned_empty_state);

        mActivitiesPlannedEmptyStateText =
                rootView.findViewById(R.id.activities_planned_empty_state_text);

        Button activitiesPlannedCta = rootView.findViewById(R.id.activities_planned_cta);
        // Switches the host to tab index 0. The cast requires the host to be an
        // ActivitiesV3MainActivity.
        activitiesPlannedCta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivitiesV3MainActivity activity = (ActivitiesV3MainActivity) getActivity();
                activity.gotoActivitiesTab(0);
            }
        });

        mActivitiesPlannedRecyclerView =
                rootView.findViewById(R.id.activities_planned_list);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mFragmentActivity);

        mActivitiesPlannedRecyclerView.setLayoutManager(mLayoutManager);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The only place a load is started apart from the refetch after a successful update.
        fetchActivitiesPlanned();
    }


    // *************************** Network calls ******************************************* //

    private void fetchActivitiesPlanned() {
        Activity activity = getActivity();
        // Skips the request when detached, because the handler needs the host's application
        // context.
        if (activity == null || !isAdded()) return;

        GetActivitiesRecommendedHandler handler =
                new GetActivitiesRecommendedHandler(activity.getApplicationContext());

        GetActivitiesRecommendedHandler.GetActivitiesRecommendedHandlerListener handlerListener =
                new GetActivitiesRecommendedHandler.GetActivitiesRecommendedHandlerListener() {
                    @Override
                    public void onSuccess(Activities activities) {

                        // Fills the page before hiding progress. That progress may have been shown
                        // by updateActivitiesPlanned.
                        showActivitiesPlanned(activities);

                        showProgress(false);
                    }

                    @Override
                    public void onError(int statusCode, String errorResponse, String message) {
                        handleError(getActivity(), statusCode, errorResponse);
                    }
                };
        handler.setAsyncHttpHandlerListener(handlerListener);

        // Catches only exceptions thrown while starting the request. Server errors come back
        // through onError.
        try {
            mApiClient.getPlannedActivitiesV3(mAuthToken, handler);

        } catch (Exception e) {
            showProgress(false);

            if (isAdded()) {
                showAlertDialog(getString(R.string.server_error));
            }
        }

    }

// *************************** Populate page ******************************************** //

    private void showActivitiesPlanned(Activities activities) {
        // Keeps the layout's default empty-state text when the reply has none.
        if (activities.getActivitiesEmptyState() != null) {
            mActivitiesPlannedEmptyStateText
                    .setText(activities.getActivitiesEmptyState().getText());
        }

        // Clearing before addAll makes the cache mirror this reply exactly, which getActivityById
        // depends on.
        mActivitiesPlannedList.clear();
        mActivitiesPlannedList.addAll(activities.getActivityList());

        // Zero activities shows the empty state and skips the analytics event.
        if (mActivitiesPlannedList.size() == 0) {

            showActivitiesPlannedEmptyState();

        } else {
            List<Integer> activities_ids = getActivityIdFromActivitiesList(mActivitiesPlannedList);

            SyravanAnalytics.trackPlannedActivitiesViewed(
                    mSyravanDataInstance.getMixpanel(), activities_ids);

            hideActivitiesPlannedEmptyState();

            // A fresh adapter built from the full reply replaces the old one on every fetch.
            setActivitiesPlannedAdapter(activities);
        }
    }

    private void showActivitiesPlannedEmptyState() {
        // INVISIBLE rather than GONE keeps both views' layout space stable when toggling.
        mActivitiesPlannedRecyclerView.setVisibility(View.INVISIBLE);

        mActivitiesPlannedEmptyState.setVisibility(View.VISIBLE);
    }

    private void hideActivitiesPlannedEmptyState() {
        mActivitiesPlannedEmptyState.setVisibility(View.INVISIBLE);

        mActivitiesPlannedRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setActivitiesPlannedAdapter(Activities activities) {
        ActivitiesPlannedAdapter recommenationListAdapter
                = new ActivitiesPlannedAdapter(activities);

        // Passing this lets the adapter call onActivityCta2 and onActivityDelete below.
        recommenationListAdapter.setActivitiesPlannedClickListener(this);

        mActivitiesPlannedRecyclerView.setAdapter(recommenationListAdapter);
    }

// **************************** Click callbacks *************************************************** //

    @Override
    public void onActivityCta2(int id, int position, String action) {
        // Row buttons and the delete control share one dispatcher, so both behave the same for a
        // given action string.
        processActivitiesPlannedCta(id, position, action);
    }

    @Override
    public void onActivityDelete(int id, int position, String action) {
        processActivitiesPlannedCta(id, position, action);
    }

    private void processActivitiesPlannedCta(int id, int position, String action) {
        // Matching is case-insensitive. Any action other than "complete" or "remove" is silently
        // ignored.
        if (action.equalsIgnoreCase("complete")) {
            showSelectMilestonesDialog(action, id);

        } else if (action.equalsIgnoreCase("remove")) {
            showActivitiesDeleteConfirmDialog(id);
        }
    }

    private void showSelectMilestonesDialog(final String action, final int id) {
        // The activity is looked up in the cached list, so it reflects the last fetch, not any
        // newer server state.
        ActivitiesActivity activity = getActivityById(id);

        List<ActivitiesMilestone> milestones = activity.getActivitiesMilestoneList();
        // With no milestones there is nothing to choose, so the update is sent at once with a null
        // id list.
        if (milestones.size() == 0) {
            updateActivitiesPlanned(action, id, null);

        } else {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflated with a null parent because the AlertDialog supplies the container.
            View checkBoxView = inflater.inflate(R.layout.dialog_select_milestones, null);

            TextView milestoneSelectHeader = checkBoxView.findViewById(R.id.select_milestone_body);
            // The prompt text comes from the activity's confirm-milestones modal data.
            milestoneSelectHeader
                    .setText(activity.getActivitiesConfirmMilestonesModal().getText());

            String buttonText =
                    activity.getActivitiesConfirmMilestonesModal().getModalButton().getText();
            // TextUtils.isEmpty covers both null and "", so either falls back to the "Next" label.
            if (TextUtils.isEmpty(buttonText)) {
                buttonText = "Next";
            }

            // final so the button lambda can read the adapter. The adapter tracks which milestones
            // are checked.
            final MilestoneListAdapter milestoneListAdapter =
                    new MilestoneListAdapter(getActivity(), milestones);
            ListView milestoneListView = checkBoxView.findViewById(R.id.goal_list);
            milestoneListView.setAdapter(milestoneListAdapter);

            // Only a positive button is set; cancelling by back or outside tap sends no request.
            new AlertDialog.Builder(getActivity(), R.style.SyravanDialogTheme)
                    .setView(checkBoxView)
                    .setCancelable(true)
                    .setPositiveButton(buttonText,
                            (dialog, which) -> {
                                dialog.dismiss();

                                // The checked milestone ids are read only when the button is
                                // pressed, after the user has finished selecting.
                                List<Integer> ids = milestoneListAdapter.getCompletedMilestoneIds();
                                updateActivitiesPlanned(action, id, ids);
                            })
                    .show();
        }
    }

    private ActivitiesActivity getActivityById(final int id) {
        ActivitiesActivity activity = null;

        // Linear scan that stops at the first activity whose id matches.
        for (ActivitiesActivity a : mActivitiesPlannedList) {
            if (a.getId() == id) {
                activity = a;
                break;
            }
        }

        // Returns null when no cached activity has the id.
        return activity;
    }

    private void updateActivitiesPlanned(String action, int id, List<Integer> completedMilestoneIds) {
        ActivitiesV3UpdateHandler handler =
                new ActivitiesV3UpdateHandler(getActivity());

        ActivitiesV3UpdateHandler.ActivitiesV3UpdateHandlerListener handlerListener =
                new ActivitiesV3UpdateHandler.ActivitiesV3UpdateHandlerListener() {
                    @Override
                    public void onSuccess() {
                        fetchActivitiesPlanned();
                    }

                    @Override
                    public void onError(int statusCode, String errorResponse, String message) {
                        handleError(getActivity(), statusCode, errorResponse);
                    }
                };
        handler.setAsyncHttpHandlerListener(handlerListener);

        try {
            // Progress is shown before the payload is built. A successful update leads to a
            // refetch whose onSuccess hides it again.
            showProgress(true);

            // completedMilestoneIds may be null when the activity had no milestones or for
            // "remove".
            JSONObject payloadj_obj = genActivityJObj(action, id, completedMilestoneIds);

            mApiClient.updateActivitiesV3(getActivity(), mAuthToken, payloadj_obj, handler);

        } catch (Exception e) {
            // Reached if payload building or starting the request throws synchronously; progress
            // is hidden and a server_error alert shown.
            showProgress(false);

            showAlertDialog(getString(R.string.server_error));
        }
    }

    /**
     * For action "complete", id 7 and ids [3, 5], this returns
     * {"activity":{"id":7,"action":"complete","completed_milestone_ids":[3,5]}}.
     */
    private JSONObject genActivityJObj(String action, int id, List<Integer> completedMilestoneIds) {
        JSONObject payloadj_obj = new JSONObject();

        try {
            JSONObject activityj_obj = new JSONObject();
            activityj_obj.put("id", id);
            activityj_obj.put("action", action);

            // Only "complete" carries the milestone array. A "remove" payload is just
            // {"activity":{"id":…,"action":"remove"}}.
            if (action.equalsIgnoreCase("complete")) {
                JSONArray completedMilestonesj_arr = new JSONArray(completedMilestoneIds);
                activityj_obj.put("completed_milestone_ids", completedMilestonesj_arr);
            }

            payloadj_obj.put("activity", activityj_obj);

        } catch (JSONException jsone) {
            showProgress(false);
            showAlertDialog(getString(R.string.data_error));
        }

        return payloadj_obj;
    }

    /**
     * Confirmation step before removal, so a stray tap on delete does not drop the activity at
     * once.
     */
    private void showActivitiesDeleteConfirmDialog(final int id) {
        new AlertDialog.Builder(getActivity(), R.style.SyravanDialogTheme)
                .setTitle(R.string.activities_v3_delete_activity_title)
                .setMessage(R.string.activities_v3_delete_activity_message)
                .setCancelable(true)
                .setPositiveButton(R.string.activities_v3_delete,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the lowercase literal "remove" regardless of the case of
                                // the original action, with no milestone ids.
                                updateActivitiesPlanned("remove", id, null);
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; no request is made.
                                dialog.cancel();
                            }
                        })
                .show();
    }

}
