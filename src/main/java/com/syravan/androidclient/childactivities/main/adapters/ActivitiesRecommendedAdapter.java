/*
 * Pages through a list of recommended activities, five at a time, followed by one footer row. The
 * footer can open the activity exploration screen and, while more items remain, shows a load-more
 * button that grows the visible prefix by another page. mMyActivityList is always a subList view
 * of the first mCurrentListSize items of the full list, and getItemCount and getItemViewType both
 * count that prefix plus one footer. Item rows show up to three buttons, and taps reach the
 * ActivitiesRecommendedOnClickListener with status 0.
 */
package com.syravan.androidclient.childactivities.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.explorechildactivities.ActivitiesExplorationActivity;
import com.syravan.androidclient.childactivities.main.models.Activities;
import com.syravan.androidclient.childactivities.main.models.ActivitiesActivity;
import com.syravan.androidclient.childactivities.main.models.ActivitiesButton;
import com.syravan.androidclient.core.imageutils.PicassoImageUtils;
import com.syravan.androidclient.core.utils.Util;

import java.util.List;

public class ActivitiesRecommendedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The number of rows added by the constructor and by each load-more tap.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * getItemViewType returns TYPE_ITEM for positions inside the visible prefix and TYPE_FOOTER
     * for the single position after it.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Kept so the footer can build an Intent with it and start the exploration screen.
     */
    private Activity mActivity;
    /**
     * The full list from the Activities object; it is never changed here and sets the upper bound
     * for mCurrentListSize.
     */
    private List<ActivitiesActivity> mMyActivityFullList;
    /**
     * A subList view over the first mCurrentListSize entries of the full list, replaced each time
     * the page grows.
     */
    private List<ActivitiesActivity> mMyActivityList;
    /**
     * Counts how many items are shown; it starts at 0 and is clamped so it never exceeds the full
     * list's size.
     */
    private int mCurrentListSize;
    private ActivitiesRecommendedOnClickListener mActivitiesRecommendedOnClickListener;

    public ActivitiesRecommendedAdapter(Activity activity, Activities myActivities) {
        this.mActivity = activity;
        this.mMyActivityFullList = myActivities.getActivityList();
        // The field starts at 0, so this sets it to PAGE_SIZE; with 3 activities it becomes 5 and
        // is then clamped to 3 on the next line.
        this.mCurrentListSize += PAGE_SIZE;
        if (mCurrentListSize > mMyActivityFullList.size()) mCurrentListSize = mMyActivityFullList.size();
        // With an empty list this is subList(0, 0), so the adapter shows only the footer.
        this.mMyActivityList = mMyActivityFullList.subList(0, mCurrentListSize);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any view type other than TYPE_ITEM inflates the footer layout, matching the two values
        // getItemViewType can return.
        if (viewType == TYPE_ITEM) {
            return new ActivityViewHolder(inflater.inflate(R.layout.activities_list_item, parent, false));
        } else {
            return new FooterViewHolder(inflater.inflate(R.layout.activities_recommended_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's class, which follows from the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof  ActivityViewHolder) {

            ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;
            final ActivitiesActivity currentItem = getItem(position);

                // Unlike the completed and planned lists, images here load at HIGH priority.
                PicassoImageUtils.loadImageIntoViewCenterInside(activityViewHolder.activityImage.getContext(), activityViewHolder.activityImage, currentItem.getImageSlug(),
                        "my_activities_images", 1.0, R.drawable.img_error_default_my_activities, R.dimen.my_activity_list_item_image_view_width,
                        R.dimen.my_activity_list_item_image_view_height, PicassoImageUtils.ImagePriority.HIGH);

                activityViewHolder.activityTitle.setText(currentItem.getTitle());
                activityViewHolder.activityTeaser.setText(currentItem.getTeaser());
                activityViewHolder.activityWorksOn.setText(Util.fromHtml(currentItem.getWorksOn()));

                final List<ActivitiesButton> buttonList = currentItem.getButtonList();
                // Each of the three button slots is shown only if the button list is long enough
                // to fill it, and is set again on every bind so recycled rows do not keep an
                // earlier item's buttons.
                if (buttonList.size() > 0) {
                    activityViewHolder.activityCta1.setVisibility(View.VISIBLE);
                    activityViewHolder.activityCta1.setText(buttonList.get(0).getText());
                    activityViewHolder.activityCta1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status argument is always 0 here, and the handler uses the item
                            // captured when this row was bound.
                            mActivitiesRecommendedOnClickListener.onActivityCta1(currentItem.getId(), 0, buttonList.get(0).getAction());
                        }
                    });
                } else {
                    activityViewHolder.activityCta1.setVisibility(View.INVISIBLE);
                }

                if (buttonList.size() > 1) {
                    activityViewHolder.activityCta2.setVisibility(View.VISIBLE);
                    activityViewHolder.activityCta2.setText(buttonList.get(1).getText());
                    activityViewHolder.activityCta2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivitiesRecommendedOnClickListener.onActivityCta2(currentItem.getId(), 0, buttonList.get(1).getAction());
                        }
                    });
                } else {
                    activityViewHolder.activityCta2.setVisibility(View.INVISIBLE);
                }

                // The third slot exists in the shared row layout; here it is filled when an item
                // has three or more buttons, and buttons beyond the third are not shown.
                if (buttonList.size() > 2) {
                    activityViewHolder.activityCta3.setVisibility(View.VISIBLE);
                    activityViewHolder.activityCta3.setText(buttonList.get(2).getText());
                    activityViewHolder.activityCta3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivitiesRecommendedOnClickListener.onActivityCta3(currentItem.getId(), 0, buttonList.get(2).getAction());
                        }
                    });
                } else {
                    activityViewHolder.activityCta3.setVisibility(View.INVISIBLE);
                }

        } else if (holder instanceof FooterViewHolder) {

            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            footerViewHolder.exploreActivities.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ActivitiesExplorationActivity.class);
                    // CLEAR_TOP makes Android finish any activities above an existing
                    // ActivitiesExplorationActivity in the task and bring that instance forward
                    // instead of stacking a new one on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivity(intent);
                }
            });

            // Checked on every footer bind, including the rebind after a load-more tap, so the
            // button disappears once the whole list is shown.
            if (mCurrentListSize >= mMyActivityFullList.size()) {
                footerViewHolder.loadMoreActivities.setVisibility(View.GONE);
            } else {
                footerViewHolder.loadMoreActivities.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreActivities.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example with 12 items: the size goes from 5 to 10 on the first tap, then
                        // from 10 to 15 on the second, which is clamped to 12.
                        mCurrentListSize += PAGE_SIZE;
                        if (mCurrentListSize > mMyActivityFullList.size()) mCurrentListSize = mMyActivityFullList.size();
                        mMyActivityList = mMyActivityFullList.subList(0, mCurrentListSize);
                        // A full refresh rebinds all rows, including the footer, which moves down
                        // as items are added.
                        notifyDataSetChanged();
                        // Hides the button right away on the tapped footer instead of waiting for
                        // the rebind triggered above.
                        if (mMyActivityList.size() >= mMyActivityFullList.size()) {
                            footerViewHolder.loadMoreActivities.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, which is always present, even when the list is empty.
        return mMyActivityList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 visible items, positions 0 to 4 are items and position 5 is the footer.
        if (position >= 0 && position < mMyActivityList.size()) return TYPE_ITEM;
        else return TYPE_FOOTER;
    }

    /**
     * Only called for item positions, so the index is always within the visible prefix.
     */
    private ActivitiesActivity getItem(int position) {
        return mMyActivityList.get(position);
    }

    private class ActivityViewHolder extends RecyclerView.ViewHolder {

        TextView activityTitle;
        TextView activityTeaser;
        ImageView activityImage;
        TextView activityWorksOn;
        TextView activityCta1;
        TextView activityCta2;
        TextView activityCta3;

        ActivityViewHolder(View itemView) {
            super(itemView);

            this.activityTitle = itemView.findViewById(R.id.activity_title);
            this.activityTeaser = itemView.findViewById(R.id.activity_teaser);
            this.activityImage = itemView.findViewById(R.id.activity_image);
            this.activityWorksOn = itemView.findViewById(R.id.activity_works_on);

            this.activityCta1 = itemView.findViewById(R.id.activity_cta1);
            this.activityCta2 = itemView.findViewById(R.id.activity_cta2);
            this.activityCta3 = itemView.findViewById(R.id.activity_cta3);
        }
    }

    /**
     * Holds the two footer controls, which onBindViewHolder wires afresh on each bind.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView exploreActivities;
        Button loadMoreActivities;

        FooterViewHolder(View itemView) {
            super(itemView);

            this.exploreActivities = itemView.findViewById(R.id.explore_activities);
            this.loadMoreActivities = itemView.findViewById(R.id.load_more_activities);
        }
    }

    /**
     * Has one callback per button slot, matching the three slots filled in onBindViewHolder.
     */
    public interface ActivitiesRecommendedOnClickListener {
        void onActivityCta1(int activityId, int activityStatus, String action);
        void onActivityCta2(int activityId, int activityStatus, String action);
        void onActivityCta3(int activityId, int activityStatus, String action);
    }

    public void setActivityRecommendedOnClickListener(ActivitiesRecommendedOnClickListener activitiesRecommendedOnClickListener) {
        this.mActivitiesRecommendedOnClickListener = activitiesRecommendedOnClickListener;
    }
}
