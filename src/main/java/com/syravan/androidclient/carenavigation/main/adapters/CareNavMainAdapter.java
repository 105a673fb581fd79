/*
 * Feeds a RecyclerView with one HTML header followed by one row per care navigation tile. Adapter
 * position 0 is always the header, and tile rows sit one position later than their index in the
 * tile list, so binding and click handling both subtract one. The header shows the model's intro
 * text in a WebView, and each row shows a tile's title and icon. Tapping a row logs an analytics
 * event and opens the activity chosen by the tile's slug.
 */
package com.syravan.androidclient.carenavigation.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.developmentaldelays.main.DevelopmentalDelaysMainActivity;
import com.syravan.androidclient.carenavigation.healthcareproviders.HealthcareProvidersActivity;
import com.syravan.androidclient.carenavigation.livecarecall.LiveCareActivity;
import com.syravan.androidclient.carenavigation.main.models.CareNavMain;
import com.syravan.androidclient.carenavigation.main.models.CareNavMainTile;
import com.syravan.androidclient.carenavigation.main.utils.WebUtils;
import com.syravan.androidclient.carenavigation.seekinghelp.SeekingHelpActivity;
import com.syravan.androidclient.carenavigation.typesofservices.TypesOfServicesActivity;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.legaldocs.PdfActivity;
import com.syravan.androidclient.core.utils.Util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CareNavMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position 0 gets TYPE_HEADER and every later position TYPE_ITEM.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;

    private final Activity mActivity;
    private final CareNavMain mCareNavMain;

    /**
     * Filled once in the constructor and read when binding, while the click handler reads
     * mCareNavMain.getTileList() directly, so both lists must keep the same order for a tapped row
     * to open the tile it shows.
     */
    private final List<CareNavMainTile> mTileList = new ArrayList<>();

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final WebView mIntro;

        HeaderViewHolder(View view) {
            super(view);
            mIntro = view.findViewById(R.id.intro);
        }
    }

    /**
     * Non-static so the click listener can reach mActivity and mCareNavMain.
     */
    private class CareNavMainViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;

        CareNavMainViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.title);
            view.setOnClickListener(view1 -> {
                // Removes the header offset: layout position 3 is tile index 2.
                final int position = getLayoutPosition() - 1;
                final List<CareNavMainTile> careNavMainTileList = mCareNavMain.getTileList();
                // The slug is tracked on every tap, before the target activity is chosen and
                // started.
                SyravanAnalytics.trackCareNavViewed(SyravanData.getInstance().getMixpanel(), careNavMainTileList.get(position).getSlug());
                Intent intent = null;
                switch (careNavMainTileList.get(position).getSlug()) {
                    case "delays":
                        intent = new Intent(mActivity, DevelopmentalDelaysMainActivity.class);
                        break;
                    case "seeking-help":
                        intent = new Intent(mActivity, SeekingHelpActivity.class);
                        break;
                    case "providers":
                        intent = new Intent(mActivity, HealthcareProvidersActivity.class);
                        break;
                    case "services":
                        intent = new Intent(mActivity, TypesOfServicesActivity.class);
                        break;
                    case "pdf-assessment":
                        intent = new Intent(mActivity, PdfActivity.class);
                        intent.putExtra("pdf_url", careNavMainTileList.get(position).getPdfUrl());
                        // The file name includes the child's display name, e.g. a child shown as
                        // "Sam" gives "Syravan Autism Assessment - Sam.pdf".
                        String pdfTitle = "Syravan Autism Assessment - " + SyravanData.getInstance().getChildDisplayName() + ".pdf";
                        intent.putExtra("pdf_filename", pdfTitle);
                        intent.putExtra("pdf_type", PdfActivity.PdfType.SUBMISSION);
                        break;
                    case "care-consultant":
                    // "care-consultant" and any slug not listed above both open LiveCareActivity,
                    // so intent is always set by the time startActivity runs.
                    default:
                        intent = new Intent(mActivity, LiveCareActivity.class);
                        break;
                }

                mActivity.startActivity(intent);
            });
        }
    }

    public CareNavMainAdapter(final Activity activity, final CareNavMain careNavMain) {
        mActivity = activity;
        mCareNavMain = careNavMain;
        // The tiles are added to the adapter's own ArrayList, so tiles added to or removed from
        // the model's list later do not change the item count.
        mTileList.addAll(careNavMain.getTileList());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

        // Any view type other than TYPE_ITEM inflates the header layout.
        if (viewType == TYPE_ITEM) {
            return new CareNavMainViewHolder(mInflater.inflate(R.layout.care_nav_main_list_item, parent, false));
        } else {
            return new HeaderViewHolder(mInflater.inflate(R.layout.care_nav_main_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
            // JavaScript is enabled on each header bind, before the converted HTML is loaded.
            headerViewHolder.mIntro.getSettings().setJavaScriptEnabled(true);
            final String introHtm = WebUtils.convertCareNavHtmlData(mCareNavMain.getIntroText(), "carenav");
            // The asset base URL lets relative references in the converted HTML resolve to files
            // bundled in the app's assets.
            headerViewHolder.mIntro.loadDataWithBaseURL(
                    "file:///android_asset/",
                    introHtm,
                    "text/html",
                    StandardCharsets.UTF_8.name(),
                    null);
        } else if (holder instanceof CareNavMainViewHolder) {
            final CareNavMainViewHolder careNavMainViewHolder = ((CareNavMainViewHolder) holder);
            // Subtracts one for the header, matching the offset used in the click handler.
            final CareNavMainTile careNavMainTile = getItem(position-1);
            careNavMainViewHolder.mTitle.setText(careNavMainTile.getTitle());
            // The tile's image goes in the right-hand slot, the third argument, with nothing on
            // the other sides.
            careNavMainViewHolder.mTitle.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    Util.getDrawable(mActivity, careNavMainTile.getImageName()),
                    null);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header; an empty tile list still gives a count of 1 and shows
        // only the header.
        return mTileList.size() + 1;
    }

    private CareNavMainTile getItem(final int position) {
        return mTileList.get(position);
    }

    @Override
    public int getItemViewType(final int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }
}
