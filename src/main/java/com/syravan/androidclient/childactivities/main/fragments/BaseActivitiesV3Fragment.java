/*
 * Base fragment that receives the button callbacks of the recommended, completed and planned
 * activity adapters. Only the first button is handled here: a "show" action opens the activity
 * details screen. The other callbacks are empty, so a subclass overrides just the ones its list
 * uses.
 */
package com.syravan.androidclient.childactivities.main.fragments;

import android.content.Intent;

import com.syravan.androidclient.childactivities.details.ActivityDetailsV3MainActivity;
import com.syravan.androidclient.childactivities.main.adapters.ActivitiesCompletedAdapter;
import com.syravan.androidclient.childactivities.main.adapters.ActivitiesPlannedAdapter;
import com.syravan.androidclient.childactivities.main.adapters.ActivitiesRecommendedAdapter;
import com.syravan.androidclient.childactivities.main.models.ActivitiesActivity;
import com.syravan.androidclient.core.base.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseActivitiesV3Fragment extends BaseFragment
        implements ActivitiesRecommendedAdapter.ActivitiesRecommendedOnClickListener,
                ActivitiesCompletedAdapter.ActivitiesCompletedClickListener,
                ActivitiesPlannedAdapter.ActivitiesPlannedClickListener
{

    @Override
    public void onActivityCta1(int activityId, int detailsScreenId, String action)
    {
        // Compared case-insensitively; any other action on the first button is ignored.
        if (action.equalsIgnoreCase("show"))
        {
            gotoActivityDetails(activityId, detailsScreenId);
        }
    }

    @Override
    public void onActivityCta2(int activityId, int detailsScreenId, String action)
    {

    }

    @Override
    public void onActivityCta3(int activityId, int detailsScreenId, String action)
    {

    }

    @Override
    public void onActivityDelete(int activityId, int detailsScreenId, String action)
    {

    }

    private void gotoActivityDetails(int activityId, int detailsScreenId)
    {
        Intent intent = new Intent(getActivity(), ActivityDetailsV3MainActivity.class);
        // The details activity receives both ids as int extras under these keys.
        intent.putExtra("activity_id", activityId);
        intent.putExtra("activity_details_screen_id", detailsScreenId);
        startActivity(intent);
    }

    /**
     * Maps activities to their ids in list order, keeping duplicates; e.g. activities with ids 4
     * and 9 give [4, 9], and an empty list gives an empty list.
     */
    protected List<Integer> getActivityIdFromActivitiesList(List<ActivitiesActivity> activitiesActivities)
    {
        List<Integer> activityIds = new ArrayList<>();
        for (ActivitiesActivity activitiesActivity : activitiesActivities)
        {
            activityIds.add(activitiesActivity.getId());
        }
        return activityIds;
    }
}
