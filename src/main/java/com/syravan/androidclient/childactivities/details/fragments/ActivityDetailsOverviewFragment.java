/*
 * Shows the purpose, applicability, requirements, timing and completion text of the activity held
 * by the hosting ActivityDetailsV3MainActivity. onCreateView inflates the layout and looks up the
 * five TextViews. onActivityCreated runs after that, takes the details from the host and fills
 * each view as plain text, so the views must be bound before that step.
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

public class ActivityDetailsOverviewFragment extends BaseActivitiesV3Fragment {

    private TextView mPurpose;
    private TextView mApplicability;
    private TextView mRequirements;
    private TextView mTiming;
    private TextView mCompletion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_activity_details_overview, container, false);

        // findViewById returns null if the inflated layout has no view with that id, and the
        // setText calls in onActivityCreated would then throw.
        mPurpose = (TextView) rootView.findViewById(R.id.purpose);
        mApplicability = (TextView) rootView.findViewById(R.id.applicability);
        mRequirements = (TextView) rootView.findViewById(R.id.requirements);
        mTiming = (TextView) rootView.findViewById(R.id.timing);
        mCompletion = (TextView) rootView.findViewById(R.id.completion);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // receive fragment data from the Activity
        ActivityDetailsV3 mActivityDetailsV3 = ((ActivityDetailsV3MainActivity) getActivity()).getActivityDetail();

        // These calls reach the views bound in onCreateView. The cast above throws
        // ClassCastException unless the host is an ActivityDetailsV3MainActivity. Values are set
        // as given, with no HTML conversion.
        mPurpose.setText(mActivityDetailsV3.getPurpose());
        mApplicability.setText(mActivityDetailsV3.getApplicability());
        mRequirements.setText(mActivityDetailsV3.getRequirements());
        mTiming.setText(mActivityDetailsV3.getTiming());
        mCompletion.setText(mActivityDetailsV3.getCompletion());
    }
}
