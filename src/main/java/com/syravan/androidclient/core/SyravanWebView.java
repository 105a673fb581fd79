/*
 * A WebView with only the two-argument constructor, which layout inflation calls when it builds
 * the view from XML.
 */
package com.syravan.androidclient.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of WebViewActivity, declared in its layout.
 */
public class SyravanWebView extends WebView {

    public SyravanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
