/*
 * Shows advice search results as rows with a group image, group name and question text, and opens
 * the detail screen for a row when its answer link is tapped. getItemCount and onBindViewHolder
 * read the list passed to the constructor or to setResultList directly, so the adapter sees
 * whatever that list holds at bind time. After swapping or changing the list, the caller has to
 * call a notify method, as AdviceResultsFragment.refreshList does.
 */
package com.syravan.androidclient.expertadvice.adviceresults.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.expertadvice.adviceresults.AdviceDetailActivity;
import com.syravan.androidclient.expertadvice.main.models.AdviceSearchResult;

import java.util.List;

public class AdviceResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AdviceSearchResult> mAdviceResultList;
    private final Context mContext;

    public AdviceResultAdapter(Context context,
                               List<AdviceSearchResult> mAdviceResultList) {
        mContext = context;
        this.mAdviceResultList = mAdviceResultList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.advice_list_item, parent, false);
        return new AdviceResultsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns an AdviceResultsViewHolder whatever
        // the view type is.
        AdviceResultsViewHolder viewHolder = (AdviceResultsViewHolder) holder;

        final AdviceSearchResult currentItem = mAdviceResultList.get(position);
        viewHolder.groupImage.setImageResource(currentItem.getImageResId());
        viewHolder.groupName.setText(currentItem.getGroupName());
        viewHolder.questionText.setText(currentItem.getQuestionText());
        // The listener is set again on every bind and replaces the one from the holder's previous
        // row, so a recycled holder opens the item it now shows rather than an earlier one.
        viewHolder.viewAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailActivity = new Intent(mContext, AdviceDetailActivity.class);
                detailActivity.putExtra("advice_detail", currentItem);
                mContext.startActivity(detailActivity);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mAdviceResultList.size();
    }

    /**
     * This only swaps the reference, and nothing is redrawn until notifyDataSetChanged or a
     * similar notify call is made.
     */
    public void setResultList(List<AdviceSearchResult> list) {
        mAdviceResultList = list;
    }

    public class AdviceResultsViewHolder extends RecyclerView.ViewHolder {
        TextView groupName, questionText, viewAnswer;
        ImageView groupImage;

        public AdviceResultsViewHolder(View view) {
            super(view);
            groupImage = (ImageView) view.findViewById(R.id.group_image);
            groupName = (TextView) view.findViewById(R.id.group_name);
            questionText = (TextView) view.findViewById(R.id.question_text);
            viewAnswer = (TextView) view.findViewById(R.id.view_answer);
        }

    }
}
