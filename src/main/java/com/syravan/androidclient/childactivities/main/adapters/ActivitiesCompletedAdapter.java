/*
 * Shows a fixed list of activities, each as a card with an image, a title, a teaser,
 * HTML-formatted "works on" text and up to two text buttons. The list is read once in the
 * constructor and sized through getItemCount; each bind fills a recycled holder from one
 * ActivitiesActivity. Button taps are passed to the listener given to
 * setActivitiesCompletedClickListener, with the activity id, the fixed status 2 and the button's
 * action string. That listener must be set before the user can tap a button.
 */
package com.syravan.androidclient.childactivities.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.main.models.Activities;
import com.syravan.androidclient.childactivities.main.models.ActivitiesActivity;
import com.syravan.androidclient.childactivities.main.models.ActivitiesButton;
import com.syravan.androidclient.core.imageutils.PicassoImageUtils;
import com.syravan.androidclient.core.utils.Util;

import java.util.List;

public class ActivitiesCompletedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the Activities object once, at construction; its size is the row count and
     * getItem indexes into it directly.
     */
    private List<ActivitiesActivity> mActivitiesCompletedList;

    /**
     * Set through the setter below and only read inside the click handlers, so it can be set after
     * the adapter is built but before the first tap.
     */
    private ActivitiesCompletedClickListener mActivitiesCompletedClickListener;

    public ActivitiesCompletedAdapter(Activities activitiesListCompleted) {
        mActivitiesCompletedList = activitiesListCompleted.getActivityList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot lets the parent's layout params apply while RecyclerView
        // itself decides when to attach the row.
        return new ActivitiesCompletedViewHolder(inflater.inflate(R.layout.activities_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ActivitiesCompletedViewHolder activitiesCompletedViewHolder = (ActivitiesCompletedViewHolder) holder;
        final ActivitiesActivity currentItem = getItem(position);

        // The image view's own context is used for loading, and the shared error drawable and
        // dimension resources are the same ones the other activity adapters pass.
        PicassoImageUtils.loadImageIntoViewCenterInside(activitiesCompletedViewHolder.activityCompletedImage.getContext(), activitiesCompletedViewHolder.activityCompletedImage, currentItem.getImageSlug(),
                "my_activities_images", 1.0, R.drawable.img_error_default_my_activities, R.dimen.my_activity_list_item_image_view_width,
                R.dimen.my_activity_list_item_image_view_height, PicassoImageUtils.ImagePriority.NORMAL);

        activitiesCompletedViewHolder.activityCompletedTitle.setText(currentItem.getTitle());
        activitiesCompletedViewHolder.activityCompletedTeaser.setText(currentItem.getTeaser());
        activitiesCompletedViewHolder.activityCompletedWorksOn.setText(Util.fromHtml(currentItem.getWorksOn()));

        // Both button slots are set on every bind because holders are reused; a holder that showed
        // two buttons for one item must hide the second for an item that has only one.
        final List<ActivitiesButton> buttonList = currentItem.getButtonList();
        if (buttonList.size() > 0) {
            activitiesCompletedViewHolder.activityCompletedCta1.setVisibility(View.VISIBLE);
            activitiesCompletedViewHolder.activityCompletedCta1.setText(buttonList.get(0).getText());
            activitiesCompletedViewHolder.activityCompletedCta1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads the item and button list captured at bind time, so a tap
                    // reports the item this row was last bound to. The status argument is always 2
                    // in this adapter.
                    mActivitiesCompletedClickListener.onActivityCta1(currentItem.getId(), 2, buttonList.get(0).getAction());
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so rows with no buttons keep
            // the same layout as rows with buttons.
            activitiesCompletedViewHolder.activityCompletedCta1.setVisibility(View.INVISIBLE);
        }

        if (buttonList.size() > 1) {
            activitiesCompletedViewHolder.activityCompletedCta2.setVisibility(View.VISIBLE);
            activitiesCompletedViewHolder.activityCompletedCta2.setText(buttonList.get(1).getText());
            activitiesCompletedViewHolder.activityCompletedCta2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivitiesCompletedClickListener.onActivityCta2(currentItem.getId(), 2, buttonList.get(1).getAction());
                }
            });
        } else {
            activitiesCompletedViewHolder.activityCompletedCta2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mActivitiesCompletedList.size();
    }

    private ActivitiesActivity getItem(int position) {
        return mActivitiesCompletedList.get(position);
    }

    /**
     * Looks up the views of activities_list_item once per inflated row, so binding does no view
     * lookups.
     */
    private class ActivitiesCompletedViewHolder extends RecyclerView.ViewHolder {

        TextView activityCompletedTitle;
        TextView activityCompletedTeaser;
        ImageView activityCompletedImage;
        TextView activityCompletedWorksOn;
        TextView activityCompletedCta1;
        TextView activityCompletedCta2;
        TextView activityCompletedCta3;

        ActivitiesCompletedViewHolder(View itemView) {
            super(itemView);

            this.activityCompletedTitle = itemView.findViewById(R.id.activity_title);
            this.activityCompletedTeaser = itemView.findViewById(R.id.activity_teaser);
            this.activityCompletedImage = itemView.findViewById(R.id.activity_image);
            this.activityCompletedWorksOn = itemView.findViewById(R.id.activity_works_on);

            this.activityCompletedCta1 = itemView.findViewById(R.id.activity_cta1);
            this.activityCompletedCta2 = itemView.findViewById(R.id.activity_cta2);
            this.activityCompletedCta3 = itemView.findViewById(R.id.activity_cta3);
            // The shared row layout has a third button slot; this adapter never binds it and hides
            // it with GONE, so it takes no space.
            activityCompletedCta3.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the screen that owns the list; each method receives the activity id, a status
     * number and the action string of the tapped button.
     */
    public interface ActivitiesCompletedClickListener {
        void onActivityCta1(int activityId, int activityStatus, String action);
        void onActivityCta2(int activityId, int activityStatus, String action);
    }

    public void setActivitiesCompletedClickListener(ActivitiesCompletedClickListener activitiesCompletedClickListener) {
        this.mActivitiesCompletedClickListener = activitiesCompletedClickListener;
    }
}
