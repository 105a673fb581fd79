/*
 * Shows the activities of one category as cards, each with an image, an age range, a title, a
 * teaser, a status badge and a select/deselect button. The category adapter calls setData with the
 * category id, the activities and the shared set of selected ids, and that call redraws every
 * card. Each bind first resets the card to its default look and then applies the status and
 * selection state, because a recycled holder keeps whatever its previous item set. A button tap
 * sends the activity id, category id and bound position to the click listener, which decides the
 * new selection and calls setData again.
 */
package com.syravan.androidclient.childactivities.explorechildactivities.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.explorechildactivities.models.ActivitiesExploreActivity;
import com.syravan.androidclient.core.imageutils.PicassoImageUtils;
import com.syravan.androidclient.logger.Clog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExploreActivitiesActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =  LayoutInflater.from(parent.getContext());

        // getItemViewType always returns TYPE_ITEM, so the item branch is the one taken.
        switch (viewType) {
            case TYPE_ITEM: {
                View view =  inflater.inflate(R.layout.explore_activities_activity_list_item,
                        parent, false);
                return new ExploreActivitiesActivityViewHolder(view);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ExploreActivitiesActivityViewHolder h =
                (ExploreActivitiesActivityViewHolder) holder;
        // getItem indexes straight into mActivityList, so position must be below getItemCount.
        final ActivitiesExploreActivity currentItem = getItem(position);

        PicassoImageUtils.loadImageIntoViewCenterInside(
                h.activityImage.getContext(),
                h.activityImage,
                currentItem.getImageName(),
                "explore_activities_images",
                0.533,
                R.drawable.img_error_default_explore_activities,
                R.dimen.explore_activity_list_item_layout_width,
                R.dimen.explore_activity_list_item_layout_height,
                PicassoImageUtils.ImagePriority.NORMAL);

        // The tint is cleared first so that a holder last bound to an "Already in Plan" item does
        // not keep its white tint.
        h.activityImage.setColorFilter(null);
        h.activityAge.setText(currentItem.getAgeLabel());
        // The spoken label swaps each hyphen for the localized age_to string, so a label like
        // "3-5" becomes "3" + that string + "5" and is read as a range rather than a dash.
        h.activityAge.setContentDescription(
                currentItem.getAgeLabel().replace("-",
                        mActivity.getString(R.string.age_to)));

        // The badge stays hidden unless one of the known statuses below makes it visible.
        h.activityStatus.setVisibility(View.INVISIBLE);

        h.activityTitle.setText(currentItem.getTitle());
        h.activityTeaser.setText(currentItem.getTeaser());
        // The button's default colour and enabled state are restored here, because a recycled
        // holder may have been greyed out and disabled.
        h.activitySelect.setTextColor(
                ContextCompat.getColor(mActivity, R.color.primary_color));
        h.activitySelect.setEnabled(true);

        // A null or empty status leaves the default look set above.
        if(currentItem.getStatus() != null && !currentItem.getStatus().isEmpty()) {

            switch (currentItem.getStatus()) {
                // Activities already in the plan get the badge and a tinted image, and their
                // select button is greyed out and disabled so they cannot be chosen again.
                case "Already in Plan": {
                    h.activityStatus.setText(currentItem.getStatus());
                    h.activityStatus.setVisibility(View.VISIBLE);
                    h.activityImage.setColorFilter(
                            ContextCompat.getColor(mActivity, R.color.image_tint_white));
                    h.activitySelect.setTextColor(
                            ContextCompat.getColor(mActivity,
                                    R.color.grey_button_inactive_text));
                    h.activitySelect.setEnabled(false);
                    break;
                }
                // Skipped and Completed show the badge but keep the card selectable with the
                // default look.
                case "Skipped":
                case "Completed": {
                    h.activityStatus.setText(currentItem.getStatus());
                    h.activityStatus.setVisibility(View.VISIBLE);
                    h.activityImage.setColorFilter(null);
                    h.activitySelect.setTextColor(
                            ContextCompat.getColor(mActivity, R.color.primary_color));
                    h.activitySelect.setEnabled(true);
                    break;
                }
                // Any other status is only logged, so the badge stays hidden and the card keeps
                // its default look.
                default: {
                    Clog.i("New status: " + currentItem.getStatus());
                }
            }
        }

        // Selection is read from the id set copied in setData, not from the item, so it follows
        // the category adapter's set.
        if(mActivitySelectedList.contains(currentItem.getId())) {
            showActivitySelected(h);
        } else {
            showActivityUnselected(h);
        }

        // A new listener is set on every bind so the recycled button reports the item and position
        // bound now. The category adapter stores that position as this category's scroll target.
        h.activitySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onClick(currentItem.getId(),
                            mCategoryId, position);
            }
        });
    }

    private void showActivitySelected(ExploreActivitiesActivityViewHolder h ) {
        h.activityCardGroup.setVisibility(View.VISIBLE);
        h.activitySelect.setText(mActivity.getString(R.string.explore_activities_deselect));
    }

    private void showActivityUnselected(ExploreActivitiesActivityViewHolder h ) {
        h.activityCardGroup.setVisibility(View.INVISIBLE);
        h.activitySelect.setText(mActivity.getString(R.string.explore_activities_select));
    }

    @Override
    public int getItemCount() {
        return mActivityList.size();
    }

    private ActivitiesExploreActivity getItem(int position) {
        return mActivityList.get(position);
    }

    /**
     * Both collections are cleared and refilled with the caller's elements, so later changes to
     * the caller's list or set are not seen until the next setData. notifyDataSetChanged then
     * rebinds every card.
     */
    void setData(int categoryId, List<ActivitiesExploreActivity> activities,
                        Set<Integer> selectedIds) {
        mCategoryId = categoryId;
        mActivityList.clear();
        mActivityList.addAll(activities);
        mActivitySelectedList.clear();
        mActivitySelectedList.addAll(selectedIds);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row so that binding does not search the layout
     * again.
     */
    private class ExploreActivitiesActivityViewHolder extends RecyclerView.ViewHolder {
        CardView activityCardGroup;
        ImageView activityImage;
        TextView activityAge;
        TextView activityStatus;
        TextView activityTitle;
        TextView activityTeaser;
        Button activitySelect;

        ExploreActivitiesActivityViewHolder(View view) {
            super(view);
            activityCardGroup = view.findViewById(R.id.activity_card_group);
            activityImage = view.findViewById(R.id.activity_image);
            activityAge = view.findViewById(R.id.activity_age);
            activityStatus = view.findViewById(R.id.activity_status);
            activityTitle = view.findViewById(R.id.activity_title);
            activityTeaser = view.findViewById(R.id.activity_teaser);
            activitySelect = view.findViewById(R.id.activity_select);
        }
    }

    /**
     * Implemented by ExploreActivitiesCategoryAdapter, which toggles the id and redraws all
     * categories.
     */
    public interface OnActivityClickListener {
        void onClick(int activityId, int categoryId, int position);
    }

    private Activity mActivity;
    private List<ActivitiesExploreActivity> mActivityList = new ArrayList<>();
    private OnActivityClickListener mItemClickListener;
    private int mCategoryId;
    private Set<Integer> mActivitySelectedList = new HashSet<>();

    /**
     * The listener parameter is typed as the category adapter, so only that adapter can receive
     * the taps.
     */
    public ExploreActivitiesActivityAdapter(Activity activity,
                                            ExploreActivitiesCategoryAdapter itemClickListener) {
        mActivity = activity;
        mItemClickListener = itemClickListener;
    }

    private static final int TYPE_ITEM = 1;

    @Override
    public int getItemViewType (int position) {
        return TYPE_ITEM;  //single view type
    }
}
