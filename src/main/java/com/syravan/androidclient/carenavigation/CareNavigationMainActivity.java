/*
 * Shows the care navigation main screen. On create it sets the layout and asks the API client for
 * care navigation data through a GetCareNavMainHandler, with progress shown until the reply
 * arrives. On success the listener sets the toolbar title, fills the tile RecyclerView with a
 * CareNavMainAdapter and sends an analytics event listing every tile slug. Errors go to
 * handleError. Pressing back when this activity is the root of its task starts
 * RecommendationsActivity.
 */
package com.syravan.androidclient.carenavigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.main.adapters.CareNavMainAdapter;
import com.syravan.androidclient.carenavigation.main.handlers.GetCareNavMainHandler;
import com.syravan.androidclient.carenavigation.main.models.CareNavMain;
import com.syravan.androidclient.carenavigation.main.models.CareNavMainTile;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerActivity;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.recommendations.RecommendationsActivity;

import java.util.List;

import org.json.JSONArray;

public class CareNavigationMainActivity extends NavigationDrawerActivity
{
    private RecyclerView mCareNavMainListView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_care_navigation_main);
        fetchCareNavMain();
    }

    @Override
    protected void onResume()
    {
        // The screen is set before super.onResume, so the base class already sees CARE_NAV when
        // its own onResume runs.
        super.setCurrentNavScreen(CurrentNavScreen.CARE_NAV);
        super.onResume();
    }

    private void fetchCareNavMain()
    {
        GetCareNavMainHandler getCareNavMainHandler = new GetCareNavMainHandler(this);
        getCareNavMainHandler.setAsyncHttpHandlerListener(new GetCareNavMainHandler.GetCareNavMainHandlerListener()
        {
            @Override
            public void onSuccess(CareNavMain careNavMain)
            {
                // create view list
                CareNavigationMainActivity.this.initUI(careNavMain.getTitle());
                // initUI must run first: it looks up mCareNavMainListView and gives it a layout
                // manager, and the field is null until then.
                CareNavigationMainActivity.this.mCareNavMainListView.setAdapter(
                        new CareNavMainAdapter(CareNavigationMainActivity.this, careNavMain));

                // construct slug json list
                List<CareNavMainTile> tileList = careNavMain.getTileList();
                // Slugs are collected in tile order, so tiles with slugs a and b give ["a","b"].
                JSONArray navTileSlugArray = new JSONArray();
                for (CareNavMainTile t : tileList)
                    navTileSlugArray.put(t.getSlug());

                SyravanAnalytics.trackCareNavCareNavigatorViewed(CareNavigationMainActivity.this.mMixpanel, navTileSlugArray);

                // Progress is hidden only on this path; onError does not call showProgress(false)
                // itself.
                showProgress(false);
            }

            @Override
            public void onError(int error, String errorMessage, String userMessage)
            {
                handleError(CareNavigationMainActivity.this, error, errorMessage);
            }
        });

        try
        {
            // Progress is shown before the request so it covers the whole call. If starting the
            // call throws, an alert is shown and the activity closes.
            showProgress(true);
            mApiClient.getCareNavMain(mSyravanManager.getAuthToken(), getCareNavMainHandler);
        }
        catch (Exception e)
        {
            Clog.e(e, "Error calling Get Care Nav Main API: ");
            showAlertDialogAndClose("Error calling Get Care Nav Main API: " + getString(R.string.server_error));
        }
    }

    private void initUI(String navTitle)
    {
        // Setting toolbar title
        mToolbar.setTitle(navTitle);

        // Tiles list
        mCareNavMainListView = findViewById(R.id.care_nav_main_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mCareNavMainListView.setLayoutManager(layoutManager);
    }

    @Override
    public void onBackPressed()
    {
        // When no activity sits below this one in its task, RecommendationsActivity is started and
        // this one finished, so back lands on recommendations. super.onBackPressed still runs in
        // both cases.
        if (isTaskRoot())
        {
            Intent recommendationsActivityIntent = new Intent(this, RecommendationsActivity.class);
            startActivity(recommendationsActivityIntent);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating anything or calling super, so this screen adds no menu
        // items.
        return true;
    }
}
