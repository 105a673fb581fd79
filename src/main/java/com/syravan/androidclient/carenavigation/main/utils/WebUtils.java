/*
 * Builds WebView HTML strings by plain concatenation and keeps no state.
 */
package com.syravan.androidclient.carenavigation.main.utils;

/**
 * HTML helpers for the care navigation WebViews.
 */
public class WebUtils {

    /**
     * Wraps server HTML in a body of the given class, after a link to standardWebView.css; the
     * relative href resolves when the page is loaded with the file:///android_asset/ base URL.
     */
    public static String convertCareNavHtmlData(String html, String bodyClass) {
        // Both arguments go in verbatim: html "<p>Hi</p>" with bodyClass "intro" ends in <body
        // class="intro"><p>Hi</p></body>, and a null argument becomes the text "null".
        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"standardWebView.css\" /><body class=\""
                + bodyClass + "\">" + html + "</body>";
    }
}
