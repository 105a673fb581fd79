/*
 * Mutable holder for the header row's text that GroupFeedAdapter shows at position 0.
 */
package com.syravan.androidclient.expertadvice.advicedetails.models;

public class ViewHeader {
    private String headerText;

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getHeaderText() {
        return headerText;
    }
}
