/*
 * Shows a vertical list with a header row at position 0 followed by one row per category, and each
 * category row holds its own horizontal RecyclerView driven by an
 * ExploreActivitiesActivityAdapter. This adapter owns the set of selected activity ids and a
 * scroll target for each category. Every category row receives the same set through setData, and
 * each nested adapter reports taps back through onClick. onClick toggles the id, stores the tapped
 * position as that category's scroll target, rebinds every row and hands the set to the hosting
 * activity. The info icon opens a dialog with the category's image, title and teaser.
 */
package com.syravan.androidclient.childactivities.explorechildactivities.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.explorechildactivities.models.ActivitiesExploreCategory;
import com.syravan.androidclient.core.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExploreActivitiesCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ExploreActivitiesActivityAdapter.OnActivityClickListener {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =  LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_HEADER: {
                View view =  inflater.inflate(R.layout.explore_activities_header,
                        parent, false);
                return new HeaderViewHolder(view);
            }
            case TYPE_ITEM: {
                View view =  inflater.inflate(R.layout.explore_activities_category_list_item,
                        parent, false);
                return new ExploreActivitiesCategoryViewHolder(view);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are told apart by holder class, which matches the view types created in
        // onCreateViewHolder.
        if(holder instanceof HeaderViewHolder) {
            HeaderViewHolder h = (HeaderViewHolder )holder;
            h.headerText.setText(mHeaderString);
        } else if(holder instanceof ExploreActivitiesCategoryViewHolder) {

            final ExploreActivitiesCategoryViewHolder h =
                    (ExploreActivitiesCategoryViewHolder) holder;
            // The index is shifted by one to skip the header, so position 1 maps to category 0.
            final ActivitiesExploreCategory currentItem = getItem(position - 1);

            h.categoryTitle.setText(currentItem.getTitle());

            h.categoryInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View dialogView = mActivity.getLayoutInflater()
                            .inflate(R.layout.dialog_category_info, null);
                    ImageView imageView = (dialogView.findViewById(R.id.image));
                    // Hyphens are turned into underscores because Android resource names cannot
                    // contain them; for example, a label "arts-crafts" gives
                    // "ic_category_info_arts_crafts".
                    String imageName = "ic_category_info_" + currentItem.getLabel()
                            .replaceAll("-", "_");
                    imageView.setImageResource(
                            Util.getImageResourceId(mActivity, imageName));
                    TextView catTitle = (TextView)(dialogView.findViewById(R.id.title));
                    catTitle.setText(currentItem.getTitle());
                    TextView catText = (TextView)(dialogView.findViewById(R.id.description));
                    catText.setText(currentItem.getTeaser());
                    showCategoryInfoDialog(mActivity, dialogView);
                }
            });

            // Each shown category id must have an entry in mCatScrollToPos. The constructor seeds
            // every category with its center activity position, and onClick later replaces that
            // value with the tapped position.
            h.categoryActivityListView
                    .smoothScrollToPosition(mCatScrollToPos.get(currentItem.getId()));

            // The shared set is passed on every bind, and the nested adapter copies it, so each
            // rebind refreshes its selection.
            h.exploreActivitiesActivityAdapter
                    .setData(currentItem.getId(), currentItem.getActivityList(),
                            mActivitySelectedList);
        }
    }

    @Override
    public int getItemCount() {
        // The count is one more than the number of categories to make room for the header row.
        return mCategoryList.size() + 1;
    }

    private class ExploreActivitiesCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryTitle;
        ImageView categoryInfo;
        RecyclerView categoryActivityListView;
        ExploreActivitiesActivityAdapter exploreActivitiesActivityAdapter;

        ExploreActivitiesCategoryViewHolder(View view) {
            super(view);
            categoryTitle = view.findViewById(R.id.category_title);
            categoryInfo = view.findViewById(R.id.category_info);
            categoryActivityListView = view.findViewById(R.id.explore_activities_activity_list);
            // The snap helper makes the horizontal list settle with an item centred. The nested
            // adapter is created once per holder and then reused for whichever category the holder
            // is bound to.
            new LinearSnapHelper().attachToRecyclerView(categoryActivityListView);
            categoryActivityListView.setLayoutManager(new LinearLayoutManager(
                    mActivity, LinearLayoutManager.HORIZONTAL, false));
            exploreActivitiesActivityAdapter = new ExploreActivitiesActivityAdapter(mActivity,
                    ExploreActivitiesCategoryAdapter.this);
            categoryActivityListView.setAdapter(exploreActivitiesActivityAdapter);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        HeaderViewHolder(View view) {
            super(view);
            headerText = view.findViewById(R.id.header_text);
        }
    }

    public interface OnActivitySelectionListener {
        void onClick(Set<Integer> selectedIds);
    }

    private Activity mActivity;
    private OnActivitySelectionListener mListener;
    private String mHeaderString;
    private List<ActivitiesExploreCategory> mCategoryList = new ArrayList<>();
    /**
     * This is the set that the host listener receives, not a copy.
     */
    private Set<Integer> mActivitySelectedList = new HashSet<>();
    /**
     * Maps each category id to the activity position its horizontal list scrolls to when it is
     * bound.
     */
    private Map<Integer, Integer> mCatScrollToPos = new HashMap<>();

    public ExploreActivitiesCategoryAdapter(Activity activity, String header,
                                 List<ActivitiesExploreCategory> categoryList) {
        mActivity = activity;
        // The hosting activity must implement OnActivitySelectionListener; otherwise this cast
        // throws ClassCastException.
        mListener = (OnActivitySelectionListener) activity;
        mHeaderString = header;
        mCategoryList.addAll(categoryList);
        for (ActivitiesExploreCategory item : categoryList) {
            mCatScrollToPos.put(item.getId(), item.getCenterActivityPosition());
        }
    }

    private ActivitiesExploreCategory getItem(int position) {
        return mCategoryList.get(position);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    @Override
    public int getItemViewType (int position) {
        return ((position == 0) ? TYPE_HEADER : TYPE_ITEM);
    }

    private void showCategoryInfoDialog(Activity activity, View v) {
        AlertDialog.Builder localAlertDialog = new AlertDialog.Builder(activity,
                R.style.SyravanDialogTheme);
        // With cancelable set to false, only the OK button closes the dialog.
        localAlertDialog.setCancelable(false);
        localAlertDialog.setView(v);
        localAlertDialog.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        localAlertDialog.show();
    }

    @Override
    public void onClick(int id, int categoryId, int atPosition) {
        if(mActivitySelectedList.contains(id)) {
            mActivitySelectedList.remove(id);
        } else {
            mActivitySelectedList.add(id);
        }
        mCatScrollToPos.put(categoryId, atPosition);
        notifyDataSetChanged();
        mListener.onClick(mActivitySelectedList);
    }
}
