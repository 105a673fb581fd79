/*
 * Turns a GoalSelection into a RecyclerView list with one header row, one row per goal and one
 * footer row with a call-to-action button. Each goal row shows a title, a teaser, a checkbox and
 * an active or inactive image. Ticking a box updates both the goal's status and the set of ticked
 * ids the adapter keeps. The footer button passes that set to the registered
 * GoalSelectionListener. setGoalSelectionData replaces the data and rebuilds the set.
 */
package com.syravan.androidclient.childactivities.goalselection.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.goalselection.models.GoalSelection;
import com.syravan.androidclient.childactivities.goalselection.models.GoalSelectionGoal;
import com.syravan.androidclient.core.utils.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoalSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Goal rows in display order; adapter position p maps to index p - 1 because of the header
     * row.
     */
    private List<GoalSelectionGoal> mGoalList = new ArrayList<>();
    /**
     * Goal ids currently ticked. It is seeded from the goal data in the constructor and again
     * in setGoalSelectionData.
     */
    private Set<Integer> mSelectedList = new HashSet<>();

    /**
     * Called by the footer's click handler; null until setGoalSelectionListener is called.
     */
    private GoalSelectionListener mGoalSelectionListener;
    private GoalSelection mGoalSelection;

    private Activity mActivity;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;


    public GoalSelectionAdapter(Activity activity, GoalSelection goalSelection) {
        mActivity = activity;
        mGoalSelection = goalSelection;
        // Copies the goals into the adapter's own list. With an empty GoalSelection, the adapter
        // shows only the header and footer.
        mGoalList.addAll(goalSelection.getGoalList());
        for (GoalSelectionGoal goal : mGoalList) {
            if (goal.isSelected()) {
                mSelectedList.add(goal.getId());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater viewInflater = LayoutInflater.from(parent.getContext());
        // Any type other than item or header falls through to the footer layout.
        if (viewType == TYPE_ITEM) {
            return new GoalSelectionViewHolder(viewInflater.inflate(R.layout.goal_selection_item, parent, false));
        } else if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(viewInflater.inflate(R.layout.goal_selection_header, parent, false));
        }
        return new FooterViewHolder(viewInflater.inflate(R.layout.goal_selection_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.headerText.setText(mGoalSelection.getIntroText());

        } else if (holder instanceof GoalSelectionViewHolder) {
            GoalSelectionViewHolder goalSelectionViewHolder = (GoalSelectionViewHolder) holder;
            // Subtracting one skips the header, so position 1 shows the goal at index 0.
            GoalSelectionGoal goalItem = getItem(position - 1);

            goalSelectionViewHolder.title.setText(goalItem.getTitle());
            goalSelectionViewHolder.description.setText(goalItem.getTeaser());

            boolean isSelected = goalItem.isSelected();
            // The checkbox and image are both set from the goal's own selection state on every
            // bind, so a recycled row shows the state of the goal it now holds.
            if (isSelected) {
                setItemSelected(goalSelectionViewHolder, goalItem);
            } else {
                setItemUnselected(goalSelectionViewHolder, goalItem);
            }

            boolean isRecommended = goalItem.isRecommended();
            if (isRecommended) {
                goalSelectionViewHolder.isRecommended.setVisibility(View.VISIBLE);
            } else {
                goalSelectionViewHolder.isRecommended.setVisibility(View.GONE);
            }

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.ctaButton.setText(mGoalSelection.getCtaText());
            footerViewHolder.ctaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter's own set rather than a copy, so the listener gets
                    // exactly the ids ticked when the button is clicked.
                    mGoalSelectionListener.onSaveGoals(mSelectedList);
                }
            });
        }



    }

    /**
     * The image resource is looked up by name through Util.getImageResourceId; the unselected
     * variant below uses the inactive image name.
     */
    private void setItemSelected(GoalSelectionViewHolder holder, GoalSelectionGoal item) {
        holder.isSelected.setChecked(true);
        holder.categoryImage.setImageResource(Util.getImageResourceId(mActivity, item.getActiveImageName()));
    }

    private void setItemUnselected(GoalSelectionViewHolder holder, GoalSelectionGoal item) {
        holder.isSelected.setChecked(false);
        holder.categoryImage.setImageResource(Util.getImageResourceId(mActivity, item.getInactiveImageName()));
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and footer: three goals give five rows.
        return mGoalList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With three goals, position 0 is the header, positions 1 to 3 are goals, and 4 and
        // anything beyond is the footer.
        if (position > 0 && position < mGoalList.size() + 1) {
            return TYPE_ITEM;
        } else if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_FOOTER;
    }

    private GoalSelectionGoal getItem(int position) {
        return mGoalList.get(position);
    }


    public void setGoalSelectionData(GoalSelection goalSelection) {
        mGoalSelection = goalSelection;
        // Holds whatever list getGoalList returns, instead of copying into the existing list as
        // the constructor does.
        mGoalList = mGoalSelection.getGoalList();
        // A fresh set drops ticks from earlier data before it is filled again from the new goals.
        mSelectedList = new HashSet<>();
        for (GoalSelectionGoal goal : mGoalList) {
            if (goal.isSelected()) {
                mSelectedList.add(goal.getId());
            }
        }
        // Redraws every row, including the header and footer, which read the intro and button text
        // from the new data.
        notifyDataSetChanged();
    }



    public void setGoalSelectionListener(GoalSelectionListener listener) {
        this.mGoalSelectionListener = listener;
    }

    public interface GoalSelectionListener {
        void onSaveGoals(Set<Integer> selectedList);
    }

    private class GoalSelectionViewHolder extends RecyclerView.ViewHolder {

        ImageView categoryImage;
        TextView title;
        TextView description;
        CheckBox isSelected;
        TextView isRecommended;

        GoalSelectionViewHolder(View v) {
            super(v);
            categoryImage = v.findViewById(R.id.category_image);
            title = v.findViewById(R.id.title);
            description = v.findViewById(R.id.description);
            isSelected = v.findViewById(R.id.is_selected);
            isRecommended = v.findViewById(R.id.is_recommended);

            isSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Layout position is shifted by one for the header row
                    int position = getLayoutPosition() - 1;
                    // Finds the goal from the row's current layout position minus one. Ticking
                    // adds the id and sets the status to "selected"; unticking removes the id and
                    // sets the status to null. Either way the image is swapped to match.
                    GoalSelectionGoal item = mGoalList.get(position);
                    if (isChecked) {
                        mSelectedList.add(item.getId());
                        item.setStatus("selected");
                        setItemSelected(GoalSelectionViewHolder.this, item);
                    } else {
                        mSelectedList.remove(item.getId());
                        item.setStatus(null);
                        setItemUnselected(GoalSelectionViewHolder.this, item);
                    }
                }
            });
        }


    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        HeaderViewHolder(View v) {
            super(v);
            headerText = v.findViewById(R.id.header_text);
        }

    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        Button ctaButton;

        FooterViewHolder(View v) {
            super(v);
            ctaButton = v.findViewById(R.id.cta_button);
        }
    }
}
