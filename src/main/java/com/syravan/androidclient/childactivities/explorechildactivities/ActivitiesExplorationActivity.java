/*
 * Loads the explore data, fills the toolbar, two buttons and a category list, and keeps the
 * selected activity ids the category adapter reports through onClick. The second button posts
 * those ids; on success it records analytics and opens My Activities, replacing this screen. The
 * first button and the Up arrow close without saving. Send failures show an alert, and server
 * errors go to handleError.
 */
package com.syravan.androidclient.childactivities.explorechildactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.ActivitiesV3MainActivity;
import com.syravan.androidclient.childactivities.explorechildactivities.adapters.ExploreActivitiesCategoryAdapter;
import com.syravan.androidclient.childactivities.explorechildactivities.handlers.GetExploreActivitiesHandler;
import com.syravan.androidclient.childactivities.explorechildactivities.handlers.SaveActivitiesSelectedHandler;
import com.syravan.androidclient.childactivities.explorechildactivities.models.ActivitiesExplore;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.logger.Clog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * Explore activities: one row per goal category, each with a carousel of its activities. The
 * user selects activities, and the second button saves them to the recommended ones.
 */
public class ActivitiesExplorationActivity extends ToolbarActivity
        implements ExploreActivitiesCategoryAdapter.OnActivitySelectionListener {

    private RecyclerView mCategoryListView;
    private Button mCta1Button;
    private Button mCta2Button;

    /**
     * The activity ids selected so far, as last reported by the category adapter.
     */
    private Set<Integer> mSelectedIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_exploration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initUI runs first because the fetch callback writes to the buttons and list it looks up.
        initUI();
        fetchActivitiesExplore();
    }

    private void initUI() {
        mCategoryListView = findViewById(R.id.explore_activities_category_list);
        // Set before any adapter arrives; until the fetch succeeds the list stays empty.
        mCategoryListView.setLayoutManager(new LinearLayoutManager(this));

        // The first button leaves without saving, the second saves the selection.
        mCta1Button = findViewById(R.id.explore_activities_cta1);
        mCta1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing drops the selection; nothing has been sent.
                finish();
            }
        });

        mCta2Button = findViewById(R.id.explore_activities_cta2);
        mCta2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also runs with nothing selected: the empty set is sent as [].
                saveActivitiesSelected();
            }
        });
    }

    private void fetchActivitiesExplore() {
        GetExploreActivitiesHandler handler = new GetExploreActivitiesHandler(this);
        handler.setAsyncHttpHandlerListener(new GetExploreActivitiesHandler.GetExploreActivitiesHandlerListener() {
            @Override
            public void onSuccess(ActivitiesExplore activitiesExplore) {
                // Until this runs the buttons keep whatever text the layout gives them.
                mToolbar.setTitle(activitiesExplore.getTitle());
                mCta1Button.setText(activitiesExplore.getCta1Text());
                mCta2Button.setText(activitiesExplore.getCta2Text());
                // The adapter is only created here, so selections are possible only after a
                // successful load; this activity is passed as its first argument.
                mCategoryListView.setAdapter(new ExploreActivitiesCategoryAdapter(
                        ActivitiesExplorationActivity.this,
                        activitiesExplore.getIntroText(),
                        activitiesExplore.getCategoryList()));

                // Counted only after a successful load.
                SyravanAnalytics.trackActivitiesExploreActivitiesViewed(mMixpanel);
                showProgress(false);
            }

            @Override
            public void onError(int statusCode, String errorMessage, String userMessage) {
                handleError(ActivitiesExplorationActivity.this, statusCode, userMessage);
            }
        });

        // Only exceptions thrown while starting the request land here; responses come through the
        // listener.
        try {
            showProgress(true);
            mApiClient.getActivitiesExplore(mSyravanManager.getAuthToken(), handler);
        } catch (Exception e) {
            Clog.e(e, "Error calling Get Activities Explore API: ");
            showAlertDialogAndClose("Error calling Get Activities Explore API: " + getString(R.string.server_error));
        }
    }

    /**
     * Called by the category adapter on every select or deselect, with its live set of ids.
     */
    @Override
    public void onClick(Set<Integer> selectedIds) {
        // The reference is stored, not copied, so saveActivitiesSelected reads the set as it is
        // when the button is pressed.
        mSelectedIds = selectedIds;
    }

    private void saveActivitiesSelected() {
        // The set's current ids are put into a new array now, in the set's iteration order rather
        // than selection order; being final, the same array goes to the server and to analytics.
        final JSONArray activityIds = new JSONArray(mSelectedIds);

        SaveActivitiesSelectedHandler handler = new SaveActivitiesSelectedHandler(this);
        handler.setAsyncHttpHandlerListener(new SaveActivitiesSelectedHandler.SaveActivitiesSelectedHandlerListener() {
            @Override
            public void onSuccess() {
                // Recorded only after the server accepts the save, with exactly the ids that were
                // sent.
                SyravanAnalytics.trackActivitiesExploreActivitiesSaved(mMixpanel, activityIds);
                // Hidden before leaving, as gotoMyActivities finishes this screen.
                showProgress(false);
                gotoMyActivities();
            }

            @Override
            public void onError(int statusCode, String errorMessage, String userMessage) {
                // No navigation on error; mSelectedIds is unchanged, so pressing the button again
                // resends the same ids.
                handleError(ActivitiesExplorationActivity.this, statusCode, userMessage);
            }
        });

        try {
            showProgress(true);
            // Unlike the fetch, this call also takes the activity as its first argument.
            mApiClient.saveActivitiesSelected(this, mSyravanManager.getAuthToken(), activityIds, handler);
        } catch (Exception e) {
            Clog.e(e, "Error calling Save Activities Selected API: ");
            showAlertDialogAndClose("Error calling Save Activities Selected API: " + getString(R.string.server_error));
        }
    }

    /**
     * Saved activities are recommended, so My Activities opens on its recommended tab. CLEAR_TOP
     * replaces the My Activities screen this one was opened from.
     */
    private void gotoMyActivities() {
        Intent intent = new Intent(this, ActivitiesV3MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves without saving, like the first button.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
