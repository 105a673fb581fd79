/*
 * Shows the directions text of the activity held by the hosting ActivityDetailsV3MainActivity.
 * onCreateView inflates the layout and keeps the TextView, and onActivityCreated, which runs after
 * it, reads the details from the host and sets the directions through Util.fromHtml.
 */
package com.syravan.androidclient.childactivities.details.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.details.ActivityDetailsV3MainActivity;
import com.syravan.androidclient.childactivities.details.models.ActivityDetailsV3;
import com.syravan.androidclient.childactivities.main.fragments.BaseActivitiesV3Fragment;
import com.syravan.androidclient.core.utils.Util;

public class ActivityDetailsDirectionsFragment extends BaseActivitiesV3Fragment {

    private int mActivityId;

    private TextView mDirections;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_activity_details_directions, container, false);

        mDirections = (TextView) rootView.findViewById(R.id.directions);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be an ActivityDetailsV3MainActivity or this cast throws
        // ClassCastException. mDirections is already bound here because onCreateView runs first.
        ActivityDetailsV3 mActivityDetailsV3 = ((ActivityDetailsV3MainActivity) getActivity()).getActivityDetail();

        mActivityId = mActivityDetailsV3.getId();

        // Unlike the overview fragment's plain setText calls, the directions go through
        // Util.fromHtml before display.
        mDirections.setText(Util.fromHtml(mActivityDetailsV3.getDirections()));
    }
}
