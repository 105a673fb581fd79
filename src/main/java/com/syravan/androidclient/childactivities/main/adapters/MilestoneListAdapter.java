/*
 * Provides a list of milestone titles, each shown as a checkbox, and records which milestone ids
 * are checked. Checking a box adds its id to mCompletedMilestoneIds, and unchecking it removes
 * that id; each row's checked state is rebuilt from that list whenever the row is drawn.
 * getCompletedMilestoneIds returns the list itself, not a copy, so callers see every later change.
 */
package com.syravan.androidclient.childactivities.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.main.models.ActivitiesMilestone;

import java.util.ArrayList;
import java.util.List;

public class MilestoneListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the checked milestone ids, by id and not by position, so the checked state does not
     * depend on which row view is showing a milestone.
     */
    private List<Integer> mCompletedMilestoneIds = new ArrayList<>();
    private List<ActivitiesMilestone> mMilestoneList;

    public MilestoneListAdapter(Context context, List<ActivitiesMilestone> milestoneList) {
        super();
        this.mContext = context;
        this.mMilestoneList = milestoneList;
    }

    @Override
    public int getCount() {
        return mMilestoneList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMilestoneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The milestone's own id is used as the item id.
        return mMilestoneList.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are reused; a recycled view's checked state is reset from the recorded ids below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.goal_selection_list_item, null);
        }

        // The checkbox uses the platform text1 id inside goal_selection_list_item.
        CheckBox checkBox = convertView.findViewById(android.R.id.text1);
        checkBox.setText(mMilestoneList.get(position).getTitle());
        // The old listener is cleared before setChecked so that restoring a recycled row's state
        // does not fire a handler that belongs to the row's previous position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(mCompletedMilestoneIds.contains(Integer.valueOf(mMilestoneList.get(position).getId())));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Adds the boxed id of the milestone at this row's position, which the handler
                    // captured when the row was drawn.
                    mCompletedMilestoneIds.add(mMilestoneList.get(position).getId());
                } else {
                    // Boxed so the id is removed by value, not used as an index
                    mCompletedMilestoneIds.remove(Integer.valueOf(mMilestoneList.get(position).getId()));
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the same list the checkboxes change, so later taps show up in a list taken earlier.
     */
    public List<Integer> getCompletedMilestoneIds() {
        return mCompletedMilestoneIds;
    }
}
