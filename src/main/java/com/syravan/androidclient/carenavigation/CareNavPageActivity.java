/*
 * Shows a server-built tabbed page; each subclass picks only the request. onCreate inflates the
 * shared layout and calls fetchCareNavPage, which shows progress and passes the stored auth token
 * to fetchPage. On success the listener sets the title, keeps the tab list and calls initUI, which
 * puts a pager and a tab strip over that list. Errors go to the base activity's handleError.
 * mTabList is the only shared state, and it must be set before initUI runs.
 */
package com.syravan.androidclient.carenavigation;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.handlers.GetDevDelaysHandler;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.models.DevDelays;
import com.syravan.androidclient.carenavigation.developmentaldelays.details.models.DevDelaysTab;
import com.syravan.androidclient.carenavigation.developmentaldelays.main.fragments.DevelopmentalDelaysFragment;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.logger.Clog;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * A care navigator page fetched in one call and shown like a developmental delay: the toolbar
 * titled from the server and one HTML tab per section. The response has the delay details shape
 * (nav_title, tabs[title, label, html_output]), so the delays handler, model and fragment are
 * reused. Subclasses only say which endpoint to call.
 */
public abstract class CareNavPageActivity extends ToolbarActivity {
    /**
     * Null until the fetch succeeds. The pager adapter reads it on every call, so initUI may run
     * only after it is assigned.
     */
    private List<DevDelaysTab> mTabList;

    /**
     * Starts the GET of this page, reporting to the given handler.
     */
    protected abstract void fetchPage(String authToken, GetDevDelaysHandler handler) throws Exception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developmental_delays);
        // Up navigation is handled in onOptionsItemSelected by finishing this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs each time the activity is created, since nothing is kept in the saved state bundle.
        fetchCareNavPage();
    }

    private void fetchCareNavPage() {
        GetDevDelaysHandler handler = new GetDevDelaysHandler(this);
        handler.setAsyncHttpHandlerListener(new GetDevDelaysHandler.GetDevDelaysHandlerListener() {
            @Override
            public void onSuccess(DevDelays page) {
                // The title and the list are set first, the pager is built from the list, and
                // progress is hidden last.
                mToolbar.setTitle(page.getTitle());
                mTabList = page.getTabList();
                initUI();
                showProgress(false);
            }

            @Override
            public void onError(int error, String errorMessage, String userMessage) {
                handleError(CareNavPageActivity.this, error, errorMessage);
            }
        });

        // A call that throws while starting never reaches either listener callback, so the screen
        // logs it, shows a message and closes.
        try {
            showProgress(true);
            fetchPage(mSyravanManager.getAuthToken(), handler);
        } catch (Exception e) {
            Clog.e(e, "Error calling Get Care Nav Page API: ");
            showAlertDialogAndClose("Error calling Get Care Nav Page API: " + getString(R.string.server_error));
        }
    }

    private void initUI() {
        ViewPager viewPager = findViewById(R.id.viewpager);
        // One page per tab, in tab order; each page gets its tab's HTML as its argument.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                DevelopmentalDelaysFragment fragment = new DevelopmentalDelaysFragment();
                Bundle bundle = new Bundle();
                // Positions follow list order: for example, position 2 gets the HTML of the third
                // tab in the server's list.
                bundle.putString("developmental_delays_html_output", mTabList.get(position).getHtmlOutput());
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabList.get(position).getTitle();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager makes one tab per page, titled by getPageTitle, and keeps the
        // selected tab in step with swiping.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
