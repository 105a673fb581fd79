/*
 * Shows a list of GroupFeed entries in a RecyclerView, one advice_group_list_item row per entry
 * with the group's image and name. Tapping a row logs a category-browsed analytics event through
 * the Mixpanel handle in SyravanData. It then opens GroupSingleFeedActivity with that group's id
 * and name as extras. The list is held by reference, so changes made to it elsewhere appear only
 * after the adapter is notified or replaced.
 */
package com.syravan.androidclient.expertadvice.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.expertadvice.advicedetails.GroupSingleFeedActivity;
import com.syravan.androidclient.expertadvice.advicedetails.models.GroupFeed;

import java.util.List;

public class AdviceGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions from RecyclerView index straight into this list, so its order is the row order.
     */
    private List<GroupFeed> mGroupFeedList;
    private final Context mContext;

    public AdviceGroupAdapter(Context context, List<GroupFeed> list) {
        mContext = context;
        mGroupFeedList= list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advice_group_list_item, parent,false);
        return new AdviceGroupAdapter.AdviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only AdviceViewHolder, whatever the
        // view type.
        AdviceGroupAdapter.AdviceViewHolder adviceViewHolder = (AdviceGroupAdapter.AdviceViewHolder) holder;
        // The resource id can be 0 when the drawable lookup in AdviceFragment found nothing, and
        // setImageResource(0) then clears the image.
        adviceViewHolder.groupImage.setImageResource(mGroupFeedList.get(position).getGroupImageResId());
        adviceViewHolder.groupName.setText(mGroupFeedList.get(position).getName());
    }

    @Override
    public int getItemCount(){
        return mGroupFeedList.size();
    }

    public class AdviceViewHolder extends RecyclerView.ViewHolder {

        ImageView groupImage;
        TextView groupName;

        public AdviceViewHolder(final View itemView) {
            super(itemView);
            groupImage = itemView.findViewById(R.id.group_image);
            groupName = itemView.findViewById(R.id.group_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set once per holder, so the position is read at click time
                    // rather than fixed at bind time, and it always matches the row currently
                    // shown.
                    int pos = getLayoutPosition();
                    GroupFeed groupFeed = mGroupFeedList.get(pos);

                    //track analytics
                    SyravanAnalytics.trackExpertAdviceCategoryBrowsed(SyravanData.getInstance().getMixpanel(), groupFeed.getName());

                    // The intent starts from the constructor's Context; AdviceFragment passes its
                    // activity, which can start another activity without extra flags.
                    Intent groupIntent = new Intent(mContext, GroupSingleFeedActivity.class);
                    groupIntent.putExtra("group_id", groupFeed.getId());
                    groupIntent.putExtra("group_name", groupFeed.getName());
                    mContext.startActivity(groupIntent);
                }
            });
        }
    }
}
