/*
 * Renders a vertical list whose first row is a header built from a ViewHeader and whose remaining
 * rows are GroupFeed questions. Each question row has a control that opens GroupDetailActivity for
 * that feed. getItemViewType marks position 0 as the header, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. When binding, onBindViewHolder shifts item
 * positions down by one to index the feed list. getItemCount and that shift must stay in step: the
 * count is always one more than the list size.
 */
package com.syravan.androidclient.expertadvice.advicedetails.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.expertadvice.advicedetails.GroupDetailActivity;
import com.syravan.androidclient.expertadvice.advicedetails.models.GroupFeed;
import com.syravan.androidclient.expertadvice.advicedetails.models.ViewHeader;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.List;

public class GroupFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // view types
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    // data
    private Context mContext;
    /**
     * The constructor replaces this initial empty list with the caller's own list instance, not a
     * copy.
     */
    private List<GroupFeed> mGroupFeedList = new ArrayList<>();
    private ViewHeader mViewHeader;

    // module
    private MixpanelAPI mMixpanel;

    public GroupFeedAdapter(Context context, ViewHeader viewHeader, List<GroupFeed> groupFeedList, MixpanelAPI mixpanelAPI) {
        mContext = context;
        mViewHeader = viewHeader;
        mGroupFeedList = groupFeedList;
        mMixpanel = mixpanelAPI;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than TYPE_HEADER gets the question layout.
        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.group_feed_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.group_feed_item, parent, false);
            return new QuestionViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class, which onCreateViewHolder chose from getItemViewType
        // for this position.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            headerViewHolder.headerText.setText(mViewHeader.getHeaderText());
        } else if (holder instanceof QuestionViewHolder) {
            final QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;

            // position 0 is the header
            final GroupFeed currentItem = getItem(position-1);
            questionViewHolder.groupName.setText(currentItem.getName());
            questionViewHolder.groupQuestion.setText(currentItem.getQuestionText());
            // The listener is set again on every bind so that a recycled holder opens the feed it
            // now shows, not the one it was first bound to.
            questionViewHolder.groupViewAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GroupDetailActivity.class);
                    // The whole GroupFeed travels as a Serializable extra under the key that
                    // GroupDetailActivity reads.
                    intent.putExtra("group_feed_detail", currentItem);
                    mContext.startActivity(intent);
                }
            });
            questionViewHolder.groupImage.setImageResource(currentItem.getImageResId());
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty feed list still yields one row.
        return mGroupFeedList.size() + 1;
    }

    private GroupFeed getItem(int position) {
        return mGroupFeedList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Holds only the header's text view, looked up once when the header is inflated.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.header_text);
        }
    }

    /**
     * Caches the question row's views at inflation so each bind can set them without further
     * lookups.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {

        ImageView groupImage;
        TextView groupName;
        TextView groupQuestion;
        TextView groupViewAnswer;

        public QuestionViewHolder(final View view) {
            super(view);
            groupName = (TextView) view.findViewById(R.id.group_name);
            groupQuestion = (TextView) view.findViewById(R.id.group_question_text);
            groupViewAnswer = (TextView) view.findViewById(R.id.group_view_answer);
            groupImage = (ImageView) view.findViewById(R.id.group_image);
        }
    }
}
