/*
 * Turns timeline items into ListView rows and styles each row by where it sits relative to the
 * current position. Earlier rows look done, the current row shows its body and action button, and
 * later rows look upcoming. The adapter reads from its own mItems list rather than ArrayAdapter's
 * storage, so setItems followed by notifyDataSetChanged replaces the whole data set. Every row's
 * button carries its TimelineItem as its tag and uses the shared click listener, which is how
 * clicks reach the owning screen.
 */
package com.syravan.androidclient.timeline;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.cognoamodels.timeline.SyravanButtonModel;
import com.syravan.androidclient.cognoamodels.timeline.TimelineItem;
import com.syravan.androidclient.core.ui.buttons.SyravanButton;

import java.util.List;

public class TimelineAdapter extends ArrayAdapter<TimelineItem> {
    private Context mContext;
    private List<TimelineItem> mItems;    // This changes based on network requests
    private View.OnClickListener mClickListener;
    /**
     * Index of the actionable row. It is 0 until setCurrentItem is called; a value of -1, which
     * TimelineActivity may pass, matches no row, so every row takes the upcoming style.
     */
    private int mCurrentPos;

    public TimelineAdapter(Context context, List<TimelineItem> items, View.OnClickListener clickListener) {
        super(context, 0, items);
        mContext = context;
        mItems = items;
        mClickListener = clickListener;
        mCurrentPos = 0;
    }

    // Create a new ListView row item
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the row layout unless a recycled row is available
        View listItem = convertView;
        if (listItem == null) {
            listItem = LayoutInflater.from(mContext).inflate(R.layout.timeline_row, parent, false);
        }

        TimelineItem item = mItems.get(position);
        SyravanButtonModel button = item.getButtonWithType("primary");

        TextView titleText = (TextView) listItem.findViewById(R.id.timeline_title);
        TextView subtext = (TextView) listItem.findViewById(R.id.timeline_subtext);
        ImageView bullet = (ImageView) listItem.findViewById(R.id.timeline_bullet);
        View topLine = listItem.findViewById(R.id.timeline_top_line);
        View bottomLine = listItem.findViewById(R.id.timeline_bottom_line);
        SyravanButton actionButton = (SyravanButton) listItem.findViewById(R.id.timeline_button);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) bullet.getLayoutParams();

        titleText.setText(item.getTitle());
        subtext.setText(item.getBody());
        if (button != null) {
            actionButton.setButtonText(button.getCtaButtonText());
        }

        // The tag and listener are set on every row, including rows whose button is hidden below.
        actionButton.setTag(item);
        actionButton.setOnClickListener(mClickListener);

        // All three branches set the bullet state, visibility, bullet top margin, and title size
        // and colour, so a recycled row does not keep that styling from its previous position.
        // Example: with mCurrentPos 2, rows 0 and 1 are done, row 2 is current and rows 3 onward
        // are upcoming.
        if (position < mCurrentPos) {
            // State of this timeline item has been done
            bullet.setImageState(new int[] {R.attr.timeline_item_complete}, false);
            subtext.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            marginParams.setMargins(
                    marginParams.leftMargin,
                    mContext.getResources().getDimensionPixelSize(R.dimen.timeline_inactive_bullet_margin),
                    marginParams.rightMargin,
                    marginParams.bottomMargin);
            bullet.setLayoutParams(marginParams);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.timeline_inactive_title_size));
            titleText.setTextColor(mContext.getColor(R.color.ga_grey_line));
        } else if (position == mCurrentPos) {
            // This is an actionable item
            bullet.setImageState(new int[] {R.attr.timeline_item_current}, false);
            subtext.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            marginParams.setMargins(
                    marginParams.leftMargin,
                    mContext.getResources().getDimensionPixelSize(R.dimen.timeline_active_bullet_margin),
                    marginParams.rightMargin,
                    marginParams.bottomMargin);
            bullet.setLayoutParams(marginParams);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.timeline_active_title_size));
            titleText.setTextColor(mContext.getColor(R.color.timeline_active_color));
            subtext.setTextColor(mContext.getColor(R.color.timeline_active_color));
        } else {
            // Not relevant for now
            bullet.setImageState(new int[] {R.attr.timeline_item_incomplete}, false);
            subtext.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            marginParams.setMargins(
                    marginParams.leftMargin,
                    mContext.getResources().getDimensionPixelSize(R.dimen.timeline_inactive_bullet_margin),
                    marginParams.rightMargin,
                    marginParams.bottomMargin);
            bullet.setLayoutParams(marginParams);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.timeline_inactive_title_size));
            titleText.setTextColor(mContext.getColor(R.color.ga_grey_line));
        }

        // The lines above/below are different for the first/last elements
        topLine.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        // The lines are reset to visible first because rows are recycled. Then the first row drops
        // its top connector and the last row drops its bottom one.
        if (position == 0) {
            topLine.setVisibility(View.GONE);
        }
        else if (position == mItems.size() - 1) {
            bottomLine.setVisibility(View.GONE);
        }

        return listItem;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are never enabled, so the ListView gives them no click or selection; only the
        // embedded button responds.
        return false;
    }

    @Override
    public TimelineItem getItem(int position) {
        // Reads from mItems, not the list handed to super, so this stays in step with setItems.
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        // Counts mItems for the same reason, so a replaced list changes the row count once
        // notifyDataSetChanged runs.
        return mItems.size();
    }

    public void setCurrentItem(int item) {
        mCurrentPos = item;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setItems(List<TimelineItem> items) {
        mItems = items;
    }
}
