/*
 * Binds a vertical RecyclerView to an AdviceResultAdapter built over the list that the shared data
 * instance returns. refreshList reads that list again and tells the adapter to redraw all rows. It
 * depends on onCreateView having run first, because mAdviceResultAdapter is null until then.
 */
package com.syravan.androidclient.expertadvice.adviceresults.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.fragments.BaseFragment;
import com.syravan.androidclient.expertadvice.adviceresults.adapters.AdviceResultAdapter;

/**
 * Lists the advice results held in mSyravanDataInstance.
 */
public class AdviceResultsFragment extends BaseFragment {
    private RecyclerView mAdviceRecyclerView;
    private AdviceResultAdapter mAdviceResultAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advice, container, false);

        mAdviceRecyclerView = view.findViewById(R.id.advice_list);

        // Layout Managers:
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mFragmentActivity);
        mAdviceRecyclerView.setLayoutManager(linearLayoutManager);

        // Create adapter with the current advice results
        setAdviceAdapter();

        return view;
    }

    /**
     * onCreateView calls this after setting the layout manager, so the recycler view has both
     * before its first layout pass.
     */
    private void setAdviceAdapter() {
        mAdviceResultAdapter = new AdviceResultAdapter(mFragmentActivity, mSyravanDataInstance.getAdviceResultList());
        mAdviceRecyclerView.setAdapter(mAdviceResultAdapter);
    }

    /**
     * Fetching the list again handles the case where the data instance now returns a different
     * list object, not only changed contents of the old one.
     */
    public void refreshList() {
        mAdviceResultAdapter.setResultList(mSyravanDataInstance.getAdviceResultList());
        mAdviceResultAdapter.notifyDataSetChanged();
    }

}
