/*
 * Shows a list of recommended activities fetched from the server and lets the user start or skip
 * each one. fetchActivitiesRecommended sends the request, and its handler callback passes the
 * parsed Activities to showActivitiesRecommended. That method refills mActivitiesRecommendedList
 * and then either shows the empty state or attaches a new adapter. Taps on the second and third
 * card buttons go through processCta: a skip may first open a milestone dialog, then
 * updateActivities posts the change and, on success, fetches the list again. The list field is
 * shared state: getActivityById reads it, so the skip dialog sees whatever the last successful
 * fetch stored.
 */
package com.syravan.androidclient.childactivities.main.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.goalselection.GoalSelectionActivity;
import com.syravan.androidclient.childactivities.main.adapters.ActivitiesRecommendedAdapter;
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
import org.json.JSONObject;

public class ActivitiesV3RecommendedFragment extends BaseActivitiesV3Fragment
{
    /**
     * Empty-state view, shown in place of the recycler view; both are assigned in onCreateView and
     * must exist before showEmptyState or hideEmptyState runs.
     */
    private View mActivitiesRecommendedEmptyState;
    private RecyclerView mActivitiesRecommendedRecyclerView;
    /**
     * Copy of the activities from the latest successful fetch; it is cleared and refilled on every
     * response and searched by getActivityById when a skip needs the activity's milestones.
     */
    private List<ActivitiesActivity> mActivitiesRecommendedList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {

        //Important fetch recommended activities
        fetchActivitiesRecommended();

        // The request above is sent before the views below are looked up, so its success callback
        // relies on these fields being set by the time a response is handled.
        View view = inflater.inflate(R.layout.fragment_activities_recommended,
                container, false);

        mActivitiesRecommendedEmptyState = view.findViewById(R.id.activities_empty_state);

        TextView editPlanText = (TextView) view.findViewById(R.id.activities_edit_plan);
        editPlanText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishing the host activity means going back from goal selection does not return
                // to this screen's activity.
                startActivity(new Intent(getActivity(), GoalSelectionActivity.class));
                getActivity().finish();
            }
        });

        mActivitiesRecommendedRecyclerView = (RecyclerView) view.findViewById(R.id.activities_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mFragmentActivity);
        mActivitiesRecommendedRecyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Fetches again on every resume, so the list is refreshed after returning from the details
        // or goal screens; on first display this runs in addition to the fetch in onCreateView.
        fetchActivitiesRecommended();
    }


    private void fetchActivitiesRecommended()
    {
        Activity activity = getActivity();
        // Without an attached host activity there is no application context for the handler, so
        // nothing is sent.
        if (activity == null || !isAdded())
            return;

        GetActivitiesRecommendedHandler getActivitiesRecommendedHandler = new GetActivitiesRecommendedHandler(activity.getApplicationContext());
        getActivitiesRecommendedHandler.setAsyncHttpHandlerListener(new GetActivitiesRecommendedHandler.GetActivitiesRecommendedHandlerListener()
        {
            @Override
            public void onSuccess(Activities activities)
            {
                //update views
                showActivitiesRecommended(activities);
                // Progress is hidden only after the views are updated; the error callback below
                // does not call showProgress itself.
                showProgress(false);
            }

            @Override
            public void onError(int errorCode, String errorMessage, String errorUserMessage)
            {
                //show error message
                handleError(getActivity(), errorCode, errorMessage);
            }
        });

        try
        {
            //send Get Recommended Activities network request
            mApiClient.getRecommendedActivitiesV3(mAuthToken, getActivitiesRecommendedHandler);
        } catch (Exception e)
        {
            // If sending throws, the handler's callbacks may never run, so progress is hidden here
            // and a generic server error is shown.
            showProgress(false);
            showAlertDialog(getString(R.string.server_error));
        }
    }

    private void showActivitiesRecommended(Activities activities)
    {
        // Clearing first makes repeated fetches replace rather than append: two fetches of 3
        // activities leave 3 entries, not 6.
        mActivitiesRecommendedList.clear();
        mActivitiesRecommendedList.addAll(activities.getActivityList());
        if (mActivitiesRecommendedList.size() == 0)
        {
            // With no activities, any earlier adapter stays attached but hidden, and no analytics
            // event is sent.
            showEmptyState();
        } else
        {
            List<Integer> recommendedActivityIds = getActivityIdFromActivitiesList(mActivitiesRecommendedList);
            // Ids are tracked in list order, e.g. activities 7, 12 and 3 are sent as [7, 12, 3].
            SyravanAnalytics.trackRecommendedActivitiesViewed(mSyravanDataInstance.getMixpanel(), recommendedActivityIds);
            hideEmptyState();
            // A fresh adapter is built on each non-empty response, from the whole Activities
            // object rather than from the field copy.
            setActivitiesRecommendedAdapter(activities);
        }
    }

    private void setActivitiesRecommendedAdapter(Activities activities)
    {
        ActivitiesRecommendedAdapter activitiesRecommendedAdapter = new ActivitiesRecommendedAdapter(getActivity(), activities);
        // Adapter button taps come back to this fragment: the first button is handled in the base
        // class, the second and third below.
        activitiesRecommendedAdapter.setActivityRecommendedOnClickListener(this);
        mActivitiesRecommendedRecyclerView.setAdapter(activitiesRecommendedAdapter);
    }

    private void showEmptyState()
    {
        // INVISIBLE rather than GONE keeps the hidden view's layout space.
        mActivitiesRecommendedRecyclerView.setVisibility(View.INVISIBLE);
        mActivitiesRecommendedEmptyState.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState()
    {
        mActivitiesRecommendedEmptyState.setVisibility(View.INVISIBLE);
        mActivitiesRecommendedRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCta2(int activityId, int detailsScreenId, String action)
    {
        processCta(activityId, detailsScreenId, action);
    }

    @Override
    public void onActivityCta3(int activityId, int detailsScreenId, String action)
    {
        processCta(activityId, detailsScreenId, action);
    }

    /**
     * Only "skip" and "start", compared case-insensitively, do anything; any other action string
     * is ignored.
     */
    private void processCta(int activityId, int detailsScreenId, String action)
    {
        if (action.equalsIgnoreCase("skip"))
        {
            showSelectMilestonesDialog(action, activityId);
        } else if (action.equalsIgnoreCase("start"))
        {
            updateActivities(action, activityId, null);
        }
    }

    /**
     * Linear scan returning the first activity with a matching id, or null when the list from the
     * last fetch has no such id.
     */
    private ActivitiesActivity getActivityById(int activityId)
    {
        for (ActivitiesActivity mActivitiesRecommendedActivity : mActivitiesRecommendedList)
        {
            if (mActivitiesRecommendedActivity.getId() == activityId)
            {
                return mActivitiesRecommendedActivity;
            }
        }

        return null;
    }

    private void showSelectMilestonesDialog(final String action, final int activityId)
    {
        ActivitiesActivity activitiesActivity = getActivityById(activityId);
        List<ActivitiesMilestone> activitiesMilestoneList = activitiesActivity.getActivitiesMilestoneList();

        // With no milestones there is nothing to ask, so the skip is sent right away with no
        // completed milestone ids.
        if (activitiesMilestoneList.size() == 0)
        {
            updateActivities(action, activityId, null);
        } else
        {
            View selectMilestonesDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_milestones, null);

            TextView actionsText = (TextView) selectMilestonesDialogView.findViewById(R.id.select_milestone_body);
            actionsText.setText(activitiesActivity.getActivitiesConfirmMilestonesModal().getText());

            String action2Text = activitiesActivity.getActivitiesConfirmMilestonesModal().getModalButton().getText();
            // TextUtils.isEmpty treats null and "" alike, so a missing button label falls back to
            // "Next".
            action2Text = TextUtils.isEmpty(action2Text) ? "Next" : action2Text;

            //goal list view
            final MilestoneListAdapter milestoneAdapter = new MilestoneListAdapter(getActivity().getApplicationContext(), activitiesMilestoneList);
            // The adapter holds the user's selections; its completed ids are read only when the
            // positive button is pressed.
            ListView goalListView = (ListView) selectMilestonesDialogView.findViewById(R.id.goal_list);
            goalListView.setAdapter(milestoneAdapter);

            // The dialog is cancelable and has only a positive button, so dismissing it by back or
            // an outside tap sends no update.
            new AlertDialog.Builder(getActivity(), R.style.SyravanDialogTheme)
                    .setView(selectMilestonesDialogView)
                    .setCancelable(true)
                    .setPositiveButton(action2Text, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            dialog.dismiss();
                            // Sends the skip with the milestone ids selected at the moment of the
                            // click.
                            updateActivities(action, activityId, milestoneAdapter.getCompletedMilestoneIds());
                        }
                    })
                    .show();
        }
    }

    /**
     * Posts a start or skip for one activity; on success the whole list is fetched again, so the
     * screen shows the server's state after the change.
     */
    private void updateActivities(String action, int activityId, List<Integer> completedMilestoneIds)
    {
        ActivitiesV3UpdateHandler activitiesV3UpdateHandler = new ActivitiesV3UpdateHandler(getActivity().getApplicationContext());
        activitiesV3UpdateHandler.setAsyncHttpHandlerListener(new ActivitiesV3UpdateHandler.ActivitiesV3UpdateHandlerListener()
        {
            @Override
            public void onSuccess()
            {
                fetchActivitiesRecommended();
            }

            @Override
            public void onError(int errorCode, String errorMessage, String errorUserMessage)
            {
                // Unlike the fetch path, this passes the handler's third, user-facing argument to
                // handleError.
                handleError(getActivity(), errorCode, errorUserMessage);
            }
        });

        try
        {
            JSONObject activityObject = new JSONObject();
            // Builds a body such as {"activity": {"id": 42, "action": "skip",
            // "completed_milestone_ids": [1, 5]}}; the id list is added only for skip, so a start
            // carries just id and action.
            activityObject.put("id", activityId);
            activityObject.put("action", action);
            if (action.equalsIgnoreCase("skip"))
            {
                activityObject.put("completed_milestone_ids", new JSONArray(completedMilestoneIds));
            }

            JSONObject activitiesObject = new JSONObject();
            activitiesObject.put("activity", activityObject);

            //send Update Activities network request
            mApiClient.updateActivitiesV3(getActivity(), mAuthToken, activitiesObject, activitiesV3UpdateHandler);
        } catch (Exception e)
        {
            // When JSON building or the request call throws, no update callback runs and the list
            // is not refetched; the user sees the generic server error instead.
            showProgress(false);
            showAlertDialog(getString(R.string.server_error));
        }
    }

}
