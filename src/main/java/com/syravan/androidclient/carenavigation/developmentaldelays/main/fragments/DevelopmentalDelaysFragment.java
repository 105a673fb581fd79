/*
 * Shows one block of developmental delays HTML in a WebView. The HTML arrives in the fragment's
 * arguments, is passed through WebUtils.convertCareNavHtmlData with the "carenav" class, and is
 * then loaded with the app's asset folder as the base URL.
 */
package com.syravan.androidclient.carenavigation.developmentaldelays.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.main.utils.WebUtils;
import com.syravan.androidclient.core.base.fragments.BaseFragment;

import java.nio.charset.StandardCharsets;

public class DevelopmentalDelaysFragment extends BaseFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_developmental_delays, container, false);

    WebView delaysHtml = rootView.findViewById(R.id.delays_html_output);
    delaysHtml.getSettings().setJavaScriptEnabled(true);
    // The fragment must be created with arguments that hold the "developmental_delays_html_output"
    // string; if getArguments() returns null, this line throws.
    String html = WebUtils.convertCareNavHtmlData(getArguments().getString("developmental_delays_html_output"), "carenav");
    // The asset base URL lets relative stylesheet or script references in the converted HTML load
    // from the app's assets.
    delaysHtml.loadDataWithBaseURL("file:///android_asset/",
            html, "text/html",
                            StandardCharsets.UTF_8.name(), null);

    return rootView;
  }
}
