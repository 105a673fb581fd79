/*
 * Plain holder for one tab's title, label and HTML, filled by setters and read by the page
 * activity. That activity uses the title for the tab and passes the HTML to the tab's page.
 */
package com.syravan.androidclient.carenavigation.developmentaldelays.details.models;

/**
 * One tab of a tabbed care navigation page; the HTML output is shown as is in a WebView.
 */
public class DevDelaysTab {
    private String mTitle;
    private String mLabel;
    private String mHtmlOutput;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getHtmlOutput() {
        return mHtmlOutput;
    }

    public void setHtmlOutput(String htmlOutput) {
        mHtmlOutput = htmlOutput;
    }
}
