/*
 * Loads one activity's details by id, then builds the tabs. onCreate reads the id and starts the
 * request; only on success is the result stored, the toolbar titled and the two tab fragments
 * created, which then read it back through getActivityDetail. An error or a failure to send leaves
 * no tabs at all. The adapter pairs pages and titles by index.
 */
package com.syravan.androidclient.childactivities.details;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.details.fragments.ActivityDetailsDirectionsFragment;
import com.syravan.androidclient.childactivities.details.fragments.ActivityDetailsOverviewFragment;
import com.syravan.androidclient.childactivities.details.handlers.GetActivityDetailsV3Handler;
import com.syravan.androidclient.childactivities.details.models.ActivityDetailsV3;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.logger.Clog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of one activity, in an overview tab and a directions tab. Started with the int extra
 * "activity_id".
 */
public class ActivityDetailsV3MainActivity extends ToolbarActivity {

    private ActivityDetailsV3 mActivityDetail;
    private int mActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_details_v3_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra gives 0, which is still sent to the server as the id.
        mActivityId = getIntent().getIntExtra("activity_id", 0);

        fetchActivityDetails();
    }

    /**
     * Read by both tab fragments in onActivityCreated; they are only attached once this is set.
     */
    public ActivityDetailsV3 getActivityDetail() {
        return mActivityDetail;
    }

    private void fetchActivityDetails() {
        GetActivityDetailsV3Handler handler = new GetActivityDetailsV3Handler(this);
        handler.setAsyncHttpHandlerListener(new GetActivityDetailsV3Handler.GetActivityDetailsV3Listener() {
            @Override
            public void onSuccess(ActivityDetailsV3 activityDetailsV3) {
                // Stored before initTabs, because the tab fragments created there read it through
                // getActivityDetail.
                mActivityDetail = activityDetailsV3;
                mToolbar.setTitle(mActivityDetail.getTitle());
                initTabs();
                // Hidden only after the tabs exist; the error path does not call showProgress
                // itself.
                showProgress(false);
            }

            @Override
            public void onError(int statusCode, String message, String userMessage) {
                handleError(ActivityDetailsV3MainActivity.this, statusCode, userMessage);
            }
        });

        // The catch only sees exceptions thrown while starting the request; responses, good or
        // bad, arrive later through the listener above.
        try {
            showProgress(true);
            mApiClient.getActivityDetailsV3(mSyravanManager.getAuthToken(), mActivityId, handler);
        } catch (Exception e) {
            Clog.e(e, "Error calling Get Activity Details API: ");
            showAlertDialogAndClose("Error calling Get Activity Details API: " + getString(R.string.server_error));
        }
    }

    private void initTabs() {
        // Runs once per successful load; each call sets a fresh adapter on the pager.
        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ActivityDetailsOverviewFragment(), "Overview");
        adapter.addFragment(new ActivityDetailsDirectionsFragment(), "Directions");
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow behaves exactly like Back.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pages and titles in two parallel lists, one entry per tab.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept the same length by addFragment, so one position indexes both lists.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager fragmentManager) {
            // This constructor uses the default FragmentPagerAdapter behaviour, which also resumes
            // pages next to the visible one, unlike the resume-only-current setting in
            // ActivitiesV3MainActivity.
            super(fragmentManager);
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
