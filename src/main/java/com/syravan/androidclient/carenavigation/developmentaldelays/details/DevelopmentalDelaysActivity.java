/*
 * Shows developmental delays details as swipeable tabs. It reads a slug from the intent's
 * "developmental_delays_label" extra and requests the content with a GetDevDelaysHandler. On
 * success it stores the tab list, sets the toolbar title and builds the UI. Each tab becomes a
 * DevelopmentalDelaysFragment that gets its HTML through arguments and is held in a
 * FragmentPagerAdapter, which the TabLayout mirrors. Analytics records a view for the first tab
 * during setup and again on each tab selection, using the intent's title and label extras.
 */
package com.syravan.androidclient.carenavigation.developmentaldelays.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.handlers.GetDevDelaysHandler;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.models.DevDelays;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.models.DevDelaysTab;
import com.syravan.androidclient.carenavigation.developmentaldelays.main.fragments.DevelopmentalDelaysFragment;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.logger.Clog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DevelopmentalDelaysActivity extends ToolbarActivity {
    /**
     * Tabs from the successful response, in server order. The field stays null until onSuccess,
     * and initUI and the adapter setup both read it.
     */
    private List<DevDelaysTab> mTabList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developmental_delays);
        fetchDevelopmentalDelays();
    }

    private void fetchDevelopmentalDelays() {
        Intent intent = getIntent();
        // This one extra serves as the slug sent to the API and also as the label reported to
        // analytics.
        final String devDelayURLSlug = intent.getStringExtra("developmental_delays_label");

        GetDevDelaysHandler getDevDelaysHandler = new GetDevDelaysHandler(this);
        getDevDelaysHandler.setAsyncHttpHandlerListener(new GetDevDelaysHandler.GetDevDelaysHandlerListener() {
            @Override
            public void onSuccess(DevDelays devDelays) {
                DevelopmentalDelaysActivity.this.mToolbar.setTitle(devDelays.getTitle());
                // mTabList must be set before initUI, because setupViewPagerAdapter and the first
                // analytics call both read it.
                DevelopmentalDelaysActivity.this.mTabList = devDelays.getTabList();
                DevelopmentalDelaysActivity.this.initUI();
                DevelopmentalDelaysActivity.this.showProgress(false);
            }

            @Override
            public void onError(int error, String errorMessage, String userMessage) {
                handleError(DevelopmentalDelaysActivity.this, error, errorMessage);
            }
        });

        try {
            showProgress(true);
            mApiClient.getDevelopmentalDelays(mSyravanManager.getAuthToken(), devDelayURLSlug, getDevDelaysHandler);
        } catch (Exception e) {
            Clog.e(e, "Error calling Get Developmental Delays API: ");
            showAlertDialogAndClose("Error calling Get Developmental Delays API: " + getString(R.string.server_error));
        }
    }

    private void initUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPagerAdapter(viewPager);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The extras bundle is captured as final so the tab listener reports the same title and
        // label on every selection. mTabList.get(0) below requires at least one tab.
        final Bundle bundle = getIntent().getExtras();
        SyravanAnalytics.trackCareNavViewed(mMixpanel,
                bundle.getString("developmental_delays_title"),
                mTabList.get(0).getLabel(),
                bundle.getString("developmental_delays_label"));

        // The listener is added after setupWithViewPager, so the first tab is logged by the call
        // above and not here. Only selection is tracked: reselecting the current tab logs nothing.
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                SyravanAnalytics.trackCareNavViewed(
                        DevelopmentalDelaysActivity.this.mMixpanel, bundle.getString("developmental_delays_title"),
                        mTabList.get(tab.getPosition()).getLabel(),
                        bundle.getString("developmental_delays_label"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        };

        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    private void setupViewPagerAdapter(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Fragments are added in mTabList order, so page i matches list index i. Page titles come
        // from the tab title, while analytics uses the tab label.
        for (DevDelaysTab tab : mTabList) {
            DevelopmentalDelaysFragment fragment = new DevelopmentalDelaysFragment();
            adapter.addFragment(fragment, tab.getTitle());

            Bundle bundle = new Bundle();
            bundle.putString("developmental_delays_html_output", tab.getHtmlOutput());
            // Arguments are set before the adapter is attached to the pager, so each fragment
            // already holds its HTML when the pager first uses it.
            fragment.setArguments(bundle);
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists that only addFragment fills, so index i in
     * one always matches index i in the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mDevelopmentalDelaysFragmentList = new ArrayList<>();
        private final List<String> mDevelopmentalDelaysFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mDevelopmentalDelaysFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mDevelopmentalDelaysFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mDevelopmentalDelaysFragmentList.add(fragment);
            mDevelopmentalDelaysFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDevelopmentalDelaysFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
