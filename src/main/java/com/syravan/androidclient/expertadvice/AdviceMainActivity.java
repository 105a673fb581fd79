/*
 * Runs the expert advice screen: one container holds the advice host and the ask form, and
 * showAskForm keeps one of them visible at a time. A submitted query goes to the API client with
 * GetSearchResultsHandler, which parses the reply, stores it in the shared manager and then tells
 * the host fragment which view to show. displaySearchResults takes no list, so the list must be
 * stored before it is called. Clearing the query restores the groups, and the empty-results
 * fragment calls back into onClick to open the ask form.
 */
package com.syravan.androidclient.expertadvice;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerActivity;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.expertadvice.adviceresults.fragments.AdviceEmptyResultsFragment;
import com.syravan.androidclient.expertadvice.askcognoa.fragments.AskSyravanFragment;
import com.syravan.androidclient.expertadvice.main.fragments.HostFragment;
import com.syravan.androidclient.expertadvice.main.models.AdviceSearchResult;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expert advice drawer screen: a search bar over the advice groups (HostFragment), whose search
 * results replace the groups until the search is cleared, and the ask form (AskSyravanFragment)
 * offered when a search finds nothing.
 */
public class AdviceMainActivity extends NavigationDrawerActivity
        implements AdviceEmptyResultsFragment.AskSyravanListener {

    /**
     * The tags let initUI find the fragments that the fragment manager restores after recreation,
     * so they are not added a second time.
     */
    private static final String TAG_HOST_FRAGMENT = "advice_host_fragment";
    private static final String TAG_ASK_FRAGMENT = "advice_ask_fragment";

    private HostFragment mHostFragment;
    private AskSyravanFragment mAskSyravanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advice_main);
        initUI();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the drawer sees this screen as current when it resumes.
        setCurrentNavScreen(CurrentNavScreen.ADVICE);
        super.onResume();
    }

    private void initUI() {
        mToolbar.setTitle(R.string.nav_advice);

        // Both fragments share the container; the ask form starts hidden.
        mHostFragment = (HostFragment) getSupportFragmentManager().findFragmentByTag(TAG_HOST_FRAGMENT);
        mAskSyravanFragment = (AskSyravanFragment) getSupportFragmentManager().findFragmentByTag(TAG_ASK_FRAGMENT);
        // On first launch neither tag is found, so both fragments are created; hiding the ask form
        // in the same commit leaves the host as the only visible one from the start.
        if (mHostFragment == null || mAskSyravanFragment == null) {
            mHostFragment = new HostFragment();
            mAskSyravanFragment = new AskSyravanFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.advice_container, mAskSyravanFragment, TAG_ASK_FRAGMENT).hide(mAskSyravanFragment)
                    .add(R.id.advice_container, mHostFragment, TAG_HOST_FRAGMENT).commit();
        }

        final SearchView searchView = findViewById(R.id.advice_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                search(query);
                // Returning true marks the submit as handled, so SearchView runs no search action
                // of its own; a search happens only on submit, never on each keystroke.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the search (its close button) brings the groups back.
                if (TextUtils.isEmpty(newText)) {
                    showAskForm(false);
                    mHostFragment.displayAdviceScreen();
                }
                return true;
            }
        });
    }

    /**
     * The empty search results' ask button: shows the ask form.
     */
    @Override
    public void onClick() {
        SyravanAnalytics.trackExpertAdviceQuestionAskStarted(mMixpanel);
        showAskForm(true);
    }

    /**
     * The ask form's cancel: back to the advice list or search results it was opened from.
     */
    public void cancelQuestion() {
        showAskForm(false);
    }

    /**
     * Both switches happen in one transaction, so the two fragments are never visible together.
     * Hidden fragments stay added, so the typed question or the list keep their state across
     * switches; the commit runs asynchronously, after this method returns.
     */
    private void showAskForm(boolean show) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (show) {
            transaction.hide(mHostFragment).show(mAskSyravanFragment);
        } else {
            transaction.hide(mAskSyravanFragment).show(mHostFragment);
        }
        transaction.commit();
    }

    private void search(String searchTerm) {
        SyravanAnalytics.trackExpertAdviceSearch(mMixpanel, searchTerm);
        // Progress goes on before the call. If building the request throws, progress is turned off
        // again and a server error dialog is shown; once a request is sent, the handler turns
        // progress off.
        try {
            showProgress(true);
            mApiClient.getSearchResults(searchTerm, new GetSearchResultsHandler());
        } catch (Exception e) {
            showProgress(false);
            showAlertDialog(getString(R.string.server_error));
        }
    }

    /**
     * Parses the search response into the shared advice result list and shows the results, or the
     * empty state when there are none. A missing key aborts the parse into the invalid-data dialog.
     */
    public class GetSearchResultsHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // A success with no body can't be parsed, so it is treated like bad data.
            if (responseBody == null) {
                showProgress(false);
                showAlertDialog(getString(R.string.invalid_data_from_server));
                return;
            }

            try {
                JSONObject responseJson = new JSONObject(new String(responseBody, StandardCharsets.UTF_8));
                // A missing "results" key, or any missing or mistyped field below, throws and
                // drops the whole response.
                JSONArray resultArray = responseJson.getJSONArray("results");

                List<AdviceSearchResult> adviceSearchResultList = new ArrayList<>();
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject resultJson = resultArray.getJSONObject(i);
                    AdviceSearchResult result = new AdviceSearchResult();
                    result.setQuestionId(resultJson.getInt("question_id"));
                    result.setQuestionText(resultJson.getString("question_text"));
                    result.setAnswerId(resultJson.getInt("answer_id"));
                    result.setAnswerText(resultJson.getString("answer_text"));
                    result.setGroupId(resultJson.getInt("group_id"));
                    result.setGroupName(resultJson.getString("group_name"));
                    result.setShareUrl(resultJson.getString("share_url"));
                    // The group id picks an image name, which is then resolved to a resource id
                    // through this activity.
                    result.setImageResId(Util.getImageResourceId(AdviceMainActivity.this,
                            Util.assignAdviceImageName(result.getGroupId())));
                    adviceSearchResultList.add(result);
                }
                // The list is stored only after every entry has parsed, so a bad entry leaves the
                // previous results in place.
                mSyravanManager.setAdviceSearchResultList(adviceSearchResultList);

                // The host is shown again first, because the search bar stays usable while the ask
                // form is up.
                showAskForm(false);
                // An empty "results" array, e.g. {"results": []}, stores an empty list and shows
                // the empty state with its ask button.
                if (adviceSearchResultList.isEmpty()) {
                    mHostFragment.displaySearchResultsEmptyState();
                } else {
                    mHostFragment.displaySearchResults();
                }
                showProgress(false);
            } catch (JSONException e) {
                showProgress(false);
                showAlertDialog(getString(R.string.invalid_data_from_server));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Util.logFailure("Get Search Results failure.", statusCode, responseBody, error);
            // The failure is logged first, then passed to the shared error handling along with the
            // server error text.
            handleError(AdviceMainActivity.this, statusCode, getString(R.string.server_error));
        }
    }
}
