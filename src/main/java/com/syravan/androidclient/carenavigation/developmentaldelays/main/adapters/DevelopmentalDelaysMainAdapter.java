/*
 * Builds a list with one header row followed by one row per tile. The header renders the intro
 * HTML in a WebView. Each tile row shows its title, and tapping it opens the details screen with
 * the main title and that tile's label as extras, then records an analytics event. Adapter
 * position 0 is always the header, so every tile lookup subtracts one from the row position.
 */
package com.syravan.androidclient.carenavigation.developmentaldelays.main.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.DevelopmentalDelaysActivity;
import com.syravan.androidclient.carenavigation.developmentaldelays.main.models.DevDelaysMain;
import com.syravan.androidclient.carenavigation.developmentaldelays.main.models.DevDelaysMainTile;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.models.SyravanData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DevelopmentalDelaysMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int TYPE_HEADER = 0;
  private static final int TYPE_ITEM = 1;

  /**
   * Filled once in the constructor from devDelaysMain's tiles into a separate list, so adding to
   * or removing from the source list later does not change what is shown.
   */
  private List<DevDelaysMainTile> mTileList = new ArrayList<>();
  private Activity mActivity;
  private DevDelaysMain mDevDelaysMain;

  public DevelopmentalDelaysMainAdapter(Activity activity, DevDelaysMain devDelaysMain) {
    mActivity = activity;
    mDevDelaysMain = devDelaysMain;
    mTileList.addAll(devDelaysMain.getTileList());
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // viewType comes from getItemViewType, so position 0 inflates the header layout and every
    // other position inflates a tile row.
    if (viewType == TYPE_HEADER) {
      View view = inflater.inflate(R.layout.developmental_delays_main_header, parent, false);
      return new DevelopmentalDelaysMainAdapter.HeaderViewHolder(view);
    }
    else if (viewType == TYPE_ITEM) {
      View view = inflater.inflate(R.layout.developmental_delays_main_list_item, parent, false);
      return new DevelopmentalDelaysMainAdapter.DevDelaysMainViewHolder(view);
    }
    // Any other view type yields null; getItemViewType only produces the two values above.
    return null;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    if (holder instanceof HeaderViewHolder) {
      HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
      // JavaScript is enabled on the header WebView before the HTML is loaded.
      headerViewHolder.intro.getSettings().setJavaScriptEnabled(true);

      // The intro HTML is wrapped in a body with the carenav class, after a link to the shared
      // stylesheet.
      String text = "<link rel=\"stylesheet\" type=\"text/css\" href=\"standardWebView.css\" /><body class=\"carenav\">"
              + mDevDelaysMain.getIntroText() + "</body>";
      headerViewHolder.intro.loadDataWithBaseURL("file:///android_asset/",
              text, "text/html", StandardCharsets.UTF_8.name(), null);
    }
    else if (holder instanceof DevelopmentalDelaysMainAdapter.DevDelaysMainViewHolder) {
      DevelopmentalDelaysMainAdapter.DevDelaysMainViewHolder viewHolder = (DevelopmentalDelaysMainAdapter.DevDelaysMainViewHolder) holder;
      // Shifts past the header: position 1 binds tile 0, and position 3 binds tile 2.
      DevDelaysMainTile devDelaysMainTile = getItem(position-1);
      viewHolder.title.setText(devDelaysMainTile.getTitle());
    }
  }

  @Override
  public int getItemCount() {
    // Adds one for the header. With three tiles there are four rows, and with no tiles only the
    // header is shown.
    return mTileList.size()+1;
  }

  private DevDelaysMainTile getItem(int pos) {
    return mTileList.get(pos);
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return TYPE_HEADER;
    }
    return TYPE_ITEM;
  }

  private class DevDelaysMainViewHolder extends RecyclerView.ViewHolder {

    TextView title;

    DevDelaysMainViewHolder(View view) {
      super(view);
      title = view.findViewById(R.id.title);

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Subtracts one for the header row. For example, a tap on layout position 2 opens tile
          // index 1.
          int position = getLayoutPosition()-1; // subtract header
          Intent intent = new Intent(mActivity, DevelopmentalDelaysActivity.class);
          // The details screen receives these two extras under the keys
          // "developmental_delays_title" and "developmental_delays_label".
          intent.putExtra("developmental_delays_title", mDevDelaysMain.getTitle());
          intent.putExtra("developmental_delays_label", mTileList.get(position).getLabel());
          mActivity.startActivity(intent);

          // The event is recorded after the details activity is started, using the same title and
          // label that were passed as extras.
          SyravanAnalytics.trackCareNavViewed(SyravanData.getInstance().getMixpanel(),
                  mDevDelaysMain.getTitle(), mTileList.get(position).getLabel());
        }
      });
    }
  }

  public class HeaderViewHolder extends RecyclerView.ViewHolder {
    WebView intro;

    HeaderViewHolder(View view) {
      super(view);
      intro = view.findViewById(R.id.intro);
    }
  }
}
