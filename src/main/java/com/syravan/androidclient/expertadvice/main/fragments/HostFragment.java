/*
 * Hosts three child fragments in one container: the advice list, search results and an
 * empty-results state. It switches between them by hiding and showing rather than replacing, so
 * each keeps its views and state. onCreateView reuses children the child fragment manager restored
 * by tag, or adds all three on first creation. The display methods rely on those three fields
 * being set.
 */
package com.syravan.androidclient.expertadvice.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.fragments.BaseFragment;
import com.syravan.androidclient.expertadvice.adviceresults.fragments.AdviceEmptyResultsFragment;
import com.syravan.androidclient.expertadvice.adviceresults.fragments.AdviceResultsFragment;

public class HostFragment extends BaseFragment {

    private AdviceFragment mAdviceFragment;
    private AdviceResultsFragment mAdviceResultsFragment;
    private AdviceEmptyResultsFragment mAdviceEmptyResultsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAdviceFragment = (AdviceFragment) getChildFragmentManager().findFragmentByTag("advice");
        mAdviceResultsFragment = (AdviceResultsFragment) getChildFragmentManager().findFragmentByTag("adviceResults");
        mAdviceEmptyResultsFragment = (AdviceEmptyResultsFragment) getChildFragmentManager().findFragmentByTag("adviceEmptyResults");

        // Only the advice child is checked. If it was restored, the other two are taken to have
        // been restored with it, since all three were added in one transaction. It is added last
        // and not hidden, so it is the first screen.
        if (mAdviceFragment == null) {
            mAdviceFragment = new AdviceFragment();
            mAdviceResultsFragment = new AdviceResultsFragment();
            mAdviceEmptyResultsFragment = new AdviceEmptyResultsFragment();

            getChildFragmentManager().beginTransaction()
                    .add(R.id.child_fragment, mAdviceEmptyResultsFragment, "adviceEmptyResults").hide(mAdviceEmptyResultsFragment)
                    .add(R.id.child_fragment, mAdviceResultsFragment, "adviceResults").hide(mAdviceResultsFragment)
                    .add(R.id.child_fragment, mAdviceFragment, "advice").commit();
        }

        return inflater.inflate(R.layout.fragment_host, container, false);
    }

    /**
     * commit is scheduled rather than run at once, so refreshList is called before the show takes
     * effect.
     */
    public void displaySearchResults() {
        getChildFragmentManager().beginTransaction()
                .hide(mAdviceFragment).hide(mAdviceEmptyResultsFragment).show(mAdviceResultsFragment).commit();
        mAdviceResultsFragment.refreshList();
    }

    public void displayAdviceScreen() {
        getChildFragmentManager().beginTransaction()
                .hide(mAdviceResultsFragment).hide(mAdviceEmptyResultsFragment).show(mAdviceFragment).commit();
    }

    public void displaySearchResultsEmptyState() {
        getChildFragmentManager().beginTransaction()
                .hide(mAdviceFragment).hide(mAdviceResultsFragment).show((mAdviceEmptyResultsFragment)).commit();
        // Refreshes the results fragment even though it stays hidden in this state.
        mAdviceResultsFragment.refreshList();
    }
}
