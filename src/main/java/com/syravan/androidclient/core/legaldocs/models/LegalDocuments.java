/*
 * Plain holder for the privacy URL, the terms URL and the documents endpoint. Setters store values
 * as given with no checks, so each getter may return null.
 */
package com.syravan.androidclient.core.legaldocs.models;

public class LegalDocuments {

    private String privacyURL;

    private String termsURL;

    private String docsEndpoint;

    public void setPrivacyURL(String privacyURL) {
        this.privacyURL = privacyURL;
    }

    public String getPrivacyURL() {
        return privacyURL;
    }

    public void setTermsURL(String termsURL) {
        this.termsURL = termsURL;
    }

    public String getTermsURL() {
        return termsURL;
    }

    public void setDocsEndpoint(String docsEndpoint) {
        this.docsEndpoint = docsEndpoint;
    }

    public String getDocsEndpoint() {
        return docsEndpoint;
    }

}
