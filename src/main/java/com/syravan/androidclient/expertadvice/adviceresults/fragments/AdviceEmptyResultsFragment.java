/*
 * Shows the empty-results layout with one button that passes the ask action to the host screen.
 * The host activity has to be an AdviceMainActivity because the click casts mFragmentActivity to
 * it, and any other host throws ClassCastException on the first tap.
 */
package com.syravan.androidclient.expertadvice.adviceresults.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.fragments.BaseFragment;
import com.syravan.androidclient.expertadvice.AdviceMainActivity;

public class AdviceEmptyResultsFragment extends BaseFragment {
    public interface AskSyravanListener {
        void onClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advice_results_empty, container, false);

        view.findViewById(R.id.ask_syravan).setOnClickListener(v ->
                ((AdviceMainActivity) mFragmentActivity).onClick());

        return view;
    }
}
