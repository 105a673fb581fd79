/*
 * Shows a vertical timeline of steps and lets the user act on the current one. onCreate injects
 * the view-model factory, obtains TimelineViewModel and registers the LiveData observer. It then
 * requests the timeline for the milestone and content slugs in the launching Intent, and
 * onNewIntent repeats the request for a new Intent. A successful result decides which row is
 * current, personalizes the text for the signed-in user and pushes the items into TimelineAdapter.
 * Clicks on a row's button reach onClick, because the adapter tags each button with its
 * TimelineItem.
 */
package com.syravan.androidclient.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModelProviders;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.loginselector.PrimaryLoginSelector;
import com.syravan.androidclient.authentication.login.models.Login;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResourceStatus;
import com.syravan.androidclient.cognoamodels.timeline.SyravanButtonModel;
import com.syravan.androidclient.cognoamodels.timeline.TimelineItem;
import com.syravan.androidclient.cognoamodels.timeline.TimelineModel;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;
import com.syravan.androidclient.core.utils.SyravanSnackbar;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TimelineActivity extends BaseActivity<TimelineViewModel> implements View.OnClickListener {
    private TimelineAdapter mAdapter;
    /**
     * Holds the last successfully loaded timeline; stays null until the first SUCCESS result.
     */
    TimelineModel mModel;

    private static final String KEY_MILESTONE_SLUG = "milestone_slug";
    private static final String KEY_CONTENT_SLUG = "content_slug";

    @Inject
    protected SyravanViewModelFactory mSyravanViewModelFactory;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection must run first because the factory used on the next line is an injected field.
        // The ViewModel it returns replaces whatever injection put into mViewModel.
        injectDependencies();
        mViewModel = ViewModelProviders.of(this, mSyravanViewModelFactory).get(TimelineViewModel.class);
        // The observer uses mAdapter, which is created further down. LiveData delivers to a
        // lifecycle owner only once it is started, so the adapter exists before any result
        // arrives.
        setupLiveDataObservers();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timeline);

        final ListView mListView = (ListView) findViewById(R.id.timeline_list);
        // Starts with an empty list; the real items arrive through setItems in the observer.
        mAdapter = new TimelineAdapter(this, new ArrayList<>(), this);
        mListView.setAdapter(mAdapter);

        getTimelineContents();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Clog.d("onNewIntent, intent: " + intent);
        setIntent(intent);

        // Reload the timeline for the slugs of the new intent.
        getTimelineContents();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen because super is not called. A press only adds the
        // completion message to a lazily created snackbar, and skips that while the snackbar is
        // already shown.
        if(mSnackbar == null) {
            mSnackbar = new SyravanSnackbar(this, findViewById(R.id.timeline_list));
        }

        if(!mSnackbar.isShown()) {
            mSnackbar.addSnackbarText(getString(R.string.timeline_complete_action));
        }
    }

    @Override
    protected void setupLiveDataObservers() {
        super.setupLiveDataObservers();

        mViewModel.getTimelineLiveData().observe(this, timelineModelSyravanResource -> {
            Clog.d("Timeline status: " + timelineModelSyravanResource.status);
            // Other statuses are ignored here, so the current list stays on screen.
            if (timelineModelSyravanResource.status == SyravanResourceStatus.SUCCESS) {
                mModel = timelineModelSyravanResource.data;

                int currentItem = -1;
                List<TimelineItem> items = mModel.getItems();
                // Without a signed-in user, the model's own active index is used. Otherwise the
                // index is found by scanning, and when several items are active the last one wins.
                // Example: items inactive, active, inactive give currentItem 1, so the adapter
                // draws row 0 as done, row 1 as current and row 2 as upcoming. If no item is
                // active, currentItem stays -1 and every row is drawn as upcoming.
                if (mSyravanManager.getUser() == null) {
                    currentItem = mModel.getActiveItemIndex();
                }
                else {
                    int i = 0;
                    for (TimelineItem item : items) {
                        if (item.getActive()) {
                            currentItem = i;
                            // Only the active item's body is personalized, since the adapter shows
                            // a body only on the current row; every title is personalized.
                            item.setBody(Util.personalizedChildProfileString(
                                    mSyravanManager.getUser().getCurrentUserProfile(), item.getBody()));
                        }

                        item.setTitle(Util.personalizedChildProfileString(
                                mSyravanManager.getUser().getCurrentUserProfile(), item.getTitle()));
                        i++;
                    }
                }

                mAdapter.setItems(items);
                mAdapter.setCurrentItem(currentItem);
                // setItems only swaps the adapter's list reference, so this call is what makes the
                // ListView redraw.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void injectDependencies() {
        buildSyravanActivityComponent().inject(this);
    }

    private void getTimelineContents() {
        // Missing extras give null slugs, which are passed to the ViewModel unchanged.
        String milestoneSlug = getIntent().getStringExtra(KEY_MILESTONE_SLUG);
        String contentSlug = getIntent().getStringExtra(KEY_CONTENT_SLUG);

        mViewModel.getTimeline(mSyravanManager.getAuthToken(), milestoneSlug, contentSlug);
    }

    @Override
    public void onClick(View view) {
        boolean clickHandled = false;
        Object tag = view.getTag();

        // Only a button tagged with a TimelineItem that has a primary button is sent to that
        // button's URL; anything else falls through to the fallback below.
        if (view instanceof AppCompatButton) {
            if (tag instanceof TimelineItem) {
                Clog.d("onClick, TimelineItem: " + tag.toString());
                SyravanButtonModel button = ((TimelineItem)tag).getButtonWithType("primary");

                if (button != null) {
                    clickHandled = true;
                    Clog.d("SyravanButton clicked. url: " + button.getCtaButtonUrl());
                    redirectToDestination(this, button.getCtaButtonUrl());
                }
            }
        }

        // If we can't find what was clicked, just assume we were called correctly. Send
        // the user on to where they should be.
        if (!clickHandled) {
            Clog.e(true, "Got a click from something that's not a SyravanButton or it doesn't have " +
                    "a TimelineItem");
            // As a fallback, fetches the current user, then lets PrimaryLoginSelector pick the
            // next screen from the returned status, request and screen ids.
            Login.getCurrentUser(this, "LoginActivity", new Login.SuccessHandler() {
                @Override
                public void onSuccess(final int httpStatusCode, final int requestID,
                                      final int screenID) {
                    showProgress(false);
                    new PrimaryLoginSelector(TimelineActivity.this).gotoNextScreen(
                            httpStatusCode, requestID, screenID);
                }
            });
        }
    }
}
