/*
 * Puts three list fragments in a ViewPager linked to a TabLayout. onCreate sets the layout, builds
 * the pager in initUI, then opens the tab picked from the launching intent's flags, so initUI must
 * run first. The tab constants index the adapter, whose fragment and title lists grow in step
 * through addFragment. Back from the task root opens recommendations instead of leaving the app.
 */
package com.syravan.androidclient.childactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.goalselection.GoalSelectionActivity;
import com.syravan.androidclient.childactivities.main.fragments.ActivitiesV3DoneFragment;
import com.syravan.androidclient.childactivities.main.fragments.ActivitiesV3PlannedFragment;
import com.syravan.androidclient.childactivities.main.fragments.ActivitiesV3RecommendedFragment;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerActivity;
import com.syravan.androidclient.recommendations.RecommendationsActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * My Activities drawer screen: three tabs, recommended (0), planned (1) and done (2). Each tab
 * fragment fetches and shows its own list when it resumes; only the tab showing is resumed, so a
 * tab reloads each time it is opened.
 */
public class ActivitiesV3MainActivity extends NavigationDrawerActivity {

    /**
     * These indexes follow the order pages are added in initUI; reordering the addFragment calls
     * means renumbering them.
     */
    private static final int TAB_RECOMMENDED = 0;
    private static final int TAB_PLANNED = 1;
    private static final int TAB_DONE = 2;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_v3_main);

        // Must precede gotoActivitiesTab, which uses the mViewPager assigned here.
        initUI();
        gotoActivitiesTab(getTabFromIntent(getIntent()));
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, which switches on the current screen.
        setCurrentNavScreen(CurrentNavScreen.MY_ACTIVITIES);
        super.onResume();
    }

    private void initUI() {
        mToolbar.setTitle(getString(R.string.nav_activities));

        mViewPager = findViewById(R.id.viewpager);
        // After a configuration change the FragmentManager restores existing pages by tag and
        // calls getItem only for pages it lacks, so the new fragments made here may go unused.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ActivitiesV3RecommendedFragment(), "Recommended");
        adapter.addFragment(new ActivitiesV3PlannedFragment(), "Planned");
        adapter.addFragment(new ActivitiesV3DoneFragment(), "Done");
        mViewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // The tab labels come from the adapter's getPageTitle, and tapping a tab moves the pager.
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Shows the given tab: 0 recommended, 1 planned, 2 done.
     */
    public void gotoActivitiesTab(int tab) {
        mViewPager.setCurrentItem(tab);
    }

    /**
     * Picks the tab from the flag GoalSelectionActivity sends back; changed goals change the
     * recommendations, so they open the recommended tab, as does no flag.
     */
    private int getTabFromIntent(Intent intent) {
        // Done is checked first, so an intent with both flags true opens tab 2; an intent with
        // neither opens tab 0.
        if (intent.getBooleanExtra(GoalSelectionActivity.INTENT_EXTRA_DONE_ACTIVITIES, false)) {
            return TAB_DONE;
        } else if (intent.getBooleanExtra(GoalSelectionActivity.INTENT_EXTRA_PLANNED_ACTIVITIES, false)) {
            return TAB_PLANNED;
        }
        return TAB_RECOMMENDED;
    }

    @Override
    public void onBackPressed() {
        // At the root of the task there is nothing to go back to, so recommendations opens
        // instead, as on the other drawer screens.
        if (isTaskRoot()) {
            // The new screen starts and this one finishes; super.onBackPressed still runs
            // afterwards whether or not this branch was taken.
            startActivity(new Intent(this, RecommendationsActivity.class));
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No options menu on drawer screens.
        return true;
    }

    /**
     * Pages and titles in two parallel lists, one entry per tab.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both lists are appended only together in addFragment, so position n has its fragment and
         * title at index n of each.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager fragmentManager) {
            // With this behaviour, pages off screen are created but held at STARTED, and only the
            // page on screen reaches RESUMED.
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
