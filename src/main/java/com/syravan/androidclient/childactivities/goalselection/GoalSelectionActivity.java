/*
 * Shows a list of goals fetched from the server and lets the user tick them. It saves the ticked
 * set, then opens the activities main screen with an extra that says which state to show. onCreate
 * reads the caller's flags from the intent and starts the fetch. The fetch's success callback
 * builds the list, hands the data to the adapter and records which goals came back already
 * selected. The adapter's footer button calls onSaveGoals, which compares the ticked set with that
 * fetched set, posts it and navigates away once the save succeeds. The back key and the save path
 * map the same flags to an extra, but with different priorities.
 */
package com.syravan.androidclient.childactivities.goalselection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.childactivities.ActivitiesV3MainActivity;
import com.syravan.androidclient.childactivities.goalselection.adapters.GoalSelectionAdapter;
import com.syravan.androidclient.childactivities.goalselection.handers.GetGoalSelectionHandler;
import com.syravan.androidclient.childactivities.goalselection.handers.SaveGoalsPickedHandler;
import com.syravan.androidclient.childactivities.goalselection.models.GoalSelection;
import com.syravan.androidclient.childactivities.goalselection.models.GoalSelectionGoal;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerActivity;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.recommendations.main.utils.LinearLayoutManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class GoalSelectionActivity extends NavigationDrawerActivity
        implements GoalSelectionAdapter.GoalSelectionListener {

    /**
     * Ids of goals that were already selected when the data arrived; onSaveGoals compares against
     * it to decide whether anything changed. Only the fetch success callback adds to it.
     */
    private Set<Integer> mFetchedSelectedGoalsList;

    private GoalSelectionAdapter mGoalSelectionAdapter;
    /**
     * Latest server response, replaced on every successful fetch and used for the toolbar title.
     */
    private GoalSelection mGoalSelection;

    /**
     * Boolean extra names: handleIntent reads them from the incoming intent, and the same names
     * are written on the intent that opens the activities main screen.
     */
    public static final String INTENT_EXTRA_PLANNED_ACTIVITIES = "planned_activities";
    public static final String INTENT_EXTRA_RECOMMEMDED_ACTIVITIES = "recommended_activities";
    public static final String INTENT_EXTRA_SELECTED_GOALS_MODIFIED = "selected_goals_modified";
    public static final String INTENT_EXTRA_DONE_ACTIVITIES = "done_activities";


    // Track whether the call is coming from planned, done or
    // recommended activities so the right screen is opened on the way back.
    private boolean areActivitiesPlanned;
    /**
     * handleIntent sets at most one of these three flags.
     */
    private boolean areActivitiesRecommended;

    private boolean areActivitiesDone;

    // Variable for checking if any goals have actually been modified
    private boolean areGoalsModified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_selection);

        // Runs before the fetch so the flags are in place before any navigation; onBackPressed and
        // gotoMyActivities both read them.
        handleIntent(getIntent());

        // Created before the fetch starts because the success callback adds ids to it.
        mFetchedSelectedGoalsList = new HashSet<>();

        fetchGoalSelection();
    }

    @Override
    protected void onResume() {
        // Marks the goal picker as the current drawer screen before the base class resumes.
        setCurrentNavScreen(CurrentNavScreen.GOAL_PICKER);

        super.onResume();
    }

    ////////////////////////////////////////////////
    // ----- API CALL --------
    ////////////////////////////////////////////////

    private void fetchGoalSelection() {

        GetGoalSelectionHandler getGoalSelectionHandler = new GetGoalSelectionHandler(this);
        getGoalSelectionHandler.setAsyncHttpHandlerListener(new GetGoalSelectionHandler.GetGoalSelectionHandlerListener() {
            @Override
            public void onSuccess(GoalSelection goalSelection) {

                // The adapter must exist before setGoalSelectionData is called below. So each
                // success builds the list UI again, replacing any earlier adapter with one made
                // from an empty GoalSelection.
                initGoalSelectionUI();
                mGoalSelection = goalSelection;
                mToolbar.setTitle(mGoalSelection.getTitle());
                mGoalSelectionAdapter.setGoalSelectionData(mGoalSelection);

                List<GoalSelectionGoal> goals = mGoalSelection.getGoalList();
                JSONArray goalList = new JSONArray();
                JSONArray selectedList = new JSONArray();
                // One pass collects every id for the analytics event, plus the selected ones for
                // both the event and the later change check. For goals 1, 2 and 3 with only 2
                // selected, goalList is [1,2,3] and selectedList is [2].
                for (GoalSelectionGoal goal: goals) {
                    goalList.put(goal.getId());
                    if (goal.isSelected()) {
                        selectedList.put(goal.getId());
                        mFetchedSelectedGoalsList.add(goal.getId());
                    }
                }
                SyravanAnalytics.trackEditGoalsViewed(mMixpanel, goalList, selectedList);
                // Hides the spinner shown before the request. On failure the spinner is left to
                // handleError, which gets the raw response body.
                showProgress(false);

            }

            @Override
            public void onError(int statusCode, String errorMessage, String errorResponse) {
                handleError(GoalSelectionActivity.this, statusCode, errorResponse);
            }
        });

        // The spinner is shown before the request is made. If the call itself throws, an alert is
        // shown and the screen is closed instead of waiting for a callback.
        try {
            showProgress(true);
            mApiClient.getGoalPick(
                    mSyravanManager.getAuthToken(),
                    getGoalSelectionHandler
            );
        } catch (Exception e) {
            Clog.e(e, "Error calling Get Goal Pick API: ");
            showAlertDialogAndClose("Error calling Get Goal Pick API: " + getString(R.string.server_error));
        }

    }


    ///////////////////////////////////////////////////
    // ---- UI Setup -----
    ///////////////////////////////////////////////////

    private void initGoalSelectionUI() {

        RecyclerView goalSelectionRV = findViewById(R.id.goal_selection);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        goalSelectionRV.setLayoutManager(layoutManager);

        mGoalSelectionAdapter = new GoalSelectionAdapter(this, new GoalSelection());
        mGoalSelectionAdapter.setGoalSelectionListener(this);
        goalSelectionRV.setAdapter(mGoalSelectionAdapter);

        // The decoration is added only when the drawable resolves; if getDrawable returns null, no
        // divider decoration is attached.
        RecyclerView.ItemDecoration itemDecoration =
                new SimpleDividerItemDecoration(this, layoutManager.getOrientation());
        int dividerId = R.drawable.divider_grey;
        Drawable divider = ContextCompat.getDrawable(goalSelectionRV.getContext(), dividerId);
        if (divider != null) {
            ((SimpleDividerItemDecoration) itemDecoration).setDrawable(divider);
            goalSelectionRV.addItemDecoration(itemDecoration);
        }

    }

    // No divider around the header and the last two rows
    public class SimpleDividerItemDecoration extends DividerItemDecoration {

        SimpleDividerItemDecoration(Context context, int orientation) {
            super(context, orientation);
        }

        /**
         * The header at position 0 and the last two positions, which are the last goal and the
         * footer, get an empty offset. With three goals the count is 5, so positions 0, 3 and 4
         * get none, and 1 and 2 get the normal divider offset.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.setEmpty();
            }
            else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 2 ||
                    parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.setEmpty();
            }

            else {
                super.getItemOffsets(outRect, view, parent, state);
            }

        }
    }

    ///////////////////////////////////////////////////
    // ----- Navigation -----
    ///////////////////////////////////////////////////

    @Override
    public void onBackPressed() {

        // Only when nothing sits under this activity in its task does it open the activities main
        // screen itself, so there is a screen to return to.
        if(this.isTaskRoot()) {
            Intent backToMyActivities = new Intent(this, ActivitiesV3MainActivity.class);

            // On this path a call from recommended activities is reported as goals modified. That
            // flag outranks done, and done outranks planned; with no flag set, the main screen
            // opens with no extra.
            if (areGoalsModified || areActivitiesRecommended) {
                backToMyActivities.putExtra(INTENT_EXTRA_SELECTED_GOALS_MODIFIED, true);
            } else {
                if (areActivitiesDone) {
                    backToMyActivities.putExtra(INTENT_EXTRA_DONE_ACTIVITIES, true);
                } else {
                    if (areActivitiesPlanned) {
                        backToMyActivities.putExtra(INTENT_EXTRA_PLANNED_ACTIVITIES, true);
                    }
                }
            }
            startActivity(backToMyActivities);
            finish();
        }

        super.onBackPressed();
    }


    ////////////////////////////////////////////////
    // ----- Implements Goal Selection List ------
    ///////////////////////////////////////////////

    @Override
    public void onSaveGoals(Set<Integer> selectedList) {       // On Save Goals, receive list of selected goals

        // Set.equals compares contents regardless of order, so ticked {1,3} against fetched {3,1}
        // leaves the flag unchanged. Once set to true, the flag is never cleared in this class.
        if (!selectedList.equals(mFetchedSelectedGoalsList)) {
            areGoalsModified = true;
        }

        // The set is posted even when it matches the fetched one.
        saveGoalsPickedToServer(selectedList);

    }

    private void saveGoalsPickedToServer(final Set<Integer> selectedList) {

        SaveGoalsPickedHandler saveGoalsPickedHandler = new SaveGoalsPickedHandler(this);
        saveGoalsPickedHandler.setAsyncHttpHandlerListener(new SaveGoalsPickedHandler.SaveGoalsSelectedHandlerListener() {
            @Override
            public void onSuccess() {

                // The analytics event is sent only after the server accepts the save, and it uses
                // the same set that was posted.
                JSONArray selectedJson = new JSONArray(selectedList);
                SyravanAnalytics.trackEditGoalsSaved(mMixpanel, selectedJson);

                gotoMyActivities();
            }

            @Override
            public void onError(int statusCode, String errorMessage, String errorResponse) {
                // Unlike the fetch error path, this passes the error message rather than the
                // response body.
                handleError(GoalSelectionActivity.this, statusCode, errorMessage);
            }
        });

        try {
            showProgress(true);
            mApiClient.saveGoalsPicked(
                    this,
                    mSyravanManager.getAuthToken(),
                    new JSONArray(selectedList),
                    saveGoalsPickedHandler
            );
        } catch (Exception e) {
            Clog.e(e, "Error calling Save Category Goals Picked API: ");
            showAlertDialogAndClose("Error calling Save Category Goals Picked API: " + getString(R.string.server_error));
        }

    }


    /**
     * Runs after a successful save, then finishes this screen. At most one extra is added, in
     * priority order: goals modified, then done, planned and recommended. For example, a screen
     * opened from recommended with no change sends only the recommended extra.
     */
    private void gotoMyActivities() {
        Intent myActivitiesIntent = new Intent(this, ActivitiesV3MainActivity.class);

        if (areGoalsModified) {
            myActivitiesIntent.putExtra(INTENT_EXTRA_SELECTED_GOALS_MODIFIED, true);
        } else if (areActivitiesDone) {
            myActivitiesIntent.putExtra(INTENT_EXTRA_DONE_ACTIVITIES, true);
        } else if (areActivitiesPlanned){
            myActivitiesIntent.putExtra(INTENT_EXTRA_PLANNED_ACTIVITIES, true);
        } else if (areActivitiesRecommended) {
            myActivitiesIntent.putExtra(INTENT_EXTRA_RECOMMEMDED_ACTIVITIES, true);
        }

        startActivity(myActivitiesIntent);
        finish();
    }


    // Read which activities screen this activity was opened from
    private void handleIntent(Intent intent) {

        // The checks run in the order planned, done, recommended, so if several extras are true
        // only the first is kept. A missing extra counts as false.
        if (intent.getBooleanExtra(INTENT_EXTRA_PLANNED_ACTIVITIES, false)) {
            areActivitiesPlanned = true;
        } else if (intent.getBooleanExtra(INTENT_EXTRA_DONE_ACTIVITIES, false)) {
            areActivitiesDone = true;
        } else if (intent.getBooleanExtra(INTENT_EXTRA_RECOMMEMDED_ACTIVITIES, false)) {
            areActivitiesRecommended = true;
        }

    }

    /**
     * Returns true without inflating any items here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }



}
