/*
 * Gson model of one legal document, such as the user guide reply, with title, icon, open mode and
 * URL strings. Each field can be set after parsing, and a key missing from the JSON leaves its
 * field null.
 */
package com.syravan.androidclient.cognoanetwork.legaldocs.models;

import com.google.gson.annotations.SerializedName;

public class LegalDocumentModel {

    @SerializedName("title")
    private String docTitle;

    @SerializedName("icon")
    private String docIcon;

    /**
     * The raw "open_as" value is kept as a string, and nothing here checks it against a fixed set.
     */
    @SerializedName("open_as")
    private String docOpenAs;

    @SerializedName("url")
    private String docUrl;

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocIcon() {
        return docIcon;
    }

    public void setDocIcon(String docIcon) {
        this.docIcon = docIcon;
    }

    public String getDocOpenAs() {
        return docOpenAs;
    }

    public void setDocOpenAs(String docOpenAs) {
        this.docOpenAs = docOpenAs;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }
}
