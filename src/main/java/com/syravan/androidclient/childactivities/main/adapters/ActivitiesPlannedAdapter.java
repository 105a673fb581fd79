/*
 * Lists activities in rows that show an image, a title, a teaser, HTML "works on" text, up to two
 * text buttons and a delete icon. Rows are built from the list held by the Activities object given
 * to the constructor, and each bind copies one ActivitiesActivity into a reused holder. Every tap
 * goes to the ActivitiesPlannedClickListener set through the setter, with the activity id and the
 * fixed status value 1. The delete icon always reports the action "remove", while the two buttons
 * report the action string of their own ActivitiesButton.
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

public class ActivitiesPlannedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read once in the constructor; the adapter never changes it, so any change must come from a
     * new adapter or from outside.
     */
    private List<ActivitiesActivity> mActivitiesPlannedList;
    /**
     * Receives every button and delete tap from the rows and must be set before the user interacts
     * with the list.
     */
    private ActivitiesPlannedClickListener mActivitiesPlannedClickListener;

    public ActivitiesPlannedAdapter(Activities activitiesPlannedList) {
        mActivitiesPlannedList = activitiesPlannedList.getActivityList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Uses a separate row layout from the other adapters in this package because it has a
        // delete view in addition to the shared ids.
        return new ActivitiesPlannedViewHolder(inflater.inflate(R.layout.activities_planned_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        ActivitiesPlannedViewHolder activitiesPlannedViewHolder = (ActivitiesPlannedViewHolder) holder;
        final ActivitiesActivity currentItem = getItem(position);

        PicassoImageUtils.loadImageIntoViewCenterInside(activitiesPlannedViewHolder.activityPlannedImage.getContext(), activitiesPlannedViewHolder.activityPlannedImage, currentItem.getImageSlug(),
                "my_activities_images", 1.0, R.drawable.img_error_default_my_activities, R.dimen.my_activity_list_item_image_view_width,
                R.dimen.my_activity_list_item_image_view_height, PicassoImageUtils.ImagePriority.NORMAL);

        activitiesPlannedViewHolder.activityPlannedTitle.setText(currentItem.getTitle());
        activitiesPlannedViewHolder.activityPlannedTeaser.setText(currentItem.getTeaser());
        activitiesPlannedViewHolder.activityPlannedWorksOn.setText(Util.fromHtml(currentItem.getWorksOn()));

        // Button slots are filled or hidden in order: one button fills the first slot only, two or
        // more fill both, and any buttons after the second are ignored.
        final List<ActivitiesButton> buttonList = currentItem.getButtonList();
        if (buttonList.size() > 0) {
            activitiesPlannedViewHolder.activityPlannedCta1.setVisibility(View.VISIBLE);
            activitiesPlannedViewHolder.activityPlannedCta1.setText(buttonList.get(0).getText());
            activitiesPlannedViewHolder.activityPlannedCta1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the item captured at bind time, so when a recycled row is rebound its
                    // new handler reports the new item's id.
                    mActivitiesPlannedClickListener.onActivityCta1(currentItem.getId(), 1, buttonList.get(0).getAction());
                }
            });
        } else {
            // INVISIBLE keeps the slot's width, so the second button and the rest of the row stay
            // in place when the first slot is empty.
            activitiesPlannedViewHolder.activityPlannedCta1.setVisibility(View.INVISIBLE);
        }

        if (buttonList.size() > 1) {
            activitiesPlannedViewHolder.activityPlannedCta2.setVisibility(View.VISIBLE);
            activitiesPlannedViewHolder.activityPlannedCta2.setText(buttonList.get(1).getText());
            activitiesPlannedViewHolder.activityPlannedCta2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivitiesPlannedClickListener.onActivityCta2(currentItem.getId(), 1, buttonList.get(1).getAction());
                }
            });
        } else {
            activitiesPlannedViewHolder.activityPlannedCta2.setVisibility(View.INVISIBLE);
        }

        // Wired on every bind, even for rows without buttons, so each row has a working delete
        // action for its current item.
        activitiesPlannedViewHolder.activityPlannedDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string is the literal "remove" rather than one read from the item's
                // buttons.
                mActivitiesPlannedClickListener.onActivityDelete(currentItem.getId(), 1, "remove");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mActivitiesPlannedList.size();
    }

    private ActivitiesActivity getItem(int position) {
        return mActivitiesPlannedList.get(position);
    }

    /**
     * Caches the row's views, including the delete icon, which only the planned row layout
     * provides.
     */
    private class ActivitiesPlannedViewHolder extends RecyclerView.ViewHolder {

        TextView activityPlannedTitle;
        TextView activityPlannedTeaser;
        ImageView activityPlannedImage;
        TextView activityPlannedWorksOn;
        TextView activityPlannedCta1;
        TextView activityPlannedCta2;
        ImageView activityPlannedDelete;

        ActivitiesPlannedViewHolder(View itemView) {
            super(itemView);

            this.activityPlannedTitle = itemView.findViewById(R.id.activity_title);
            this.activityPlannedTeaser = itemView.findViewById(R.id.activity_teaser);
            this.activityPlannedImage = itemView.findViewById(R.id.activity_image);
            this.activityPlannedWorksOn = itemView.findViewById(R.id.activity_works_on);

            this.activityPlannedCta1 = itemView.findViewById(R.id.activity_cta1);
            this.activityPlannedCta2 = itemView.findViewById(R.id.activity_cta2);
            this.activityPlannedDelete = itemView.findViewById(R.id.activity_delete);
        }
    }

    /**
     * Compared with the completed list's listener, this adds a delete callback with the same
     * argument shape.
     */
    public interface ActivitiesPlannedClickListener {
        void onActivityCta1(int activityId, int activityStatus, String action);
        void onActivityCta2(int activityId, int activityStatus, String action);
        void onActivityDelete(int activityId, int activityStatus, String action);
    }

    public void setActivitiesPlannedClickListener(ActivitiesPlannedClickListener activitiesPlannedClickListener) {
        this.mActivitiesPlannedClickListener = activitiesPlannedClickListener;
    }
}
