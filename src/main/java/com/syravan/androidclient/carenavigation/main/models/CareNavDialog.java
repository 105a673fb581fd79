/*
 * Mutable bean with one getter and setter per field and no constructor logic: all four fields
 * start null, setters store values as given without checks, and getters return them unchanged, so
 * callers must allow null from any getter.
 */
package com.syravan.androidclient.carenavigation.main.models;

/**
 * Texts of a care navigation modal; the image name (a drawable name) is only set for some.
 */
public class CareNavDialog {
    private String mHeaderText;
    private String mBody;
    private String mCta;
    private String mImageName;

    public String getHeaderText() {
        return mHeaderText;
    }

    public void setHeaderText(String headerText) {
        mHeaderText = headerText;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public String getCta() {
        return mCta;
    }

    public void setCta(String cta) {
        mCta = cta;
    }

    public String getImageName() {
        return mImageName;
    }

    public void setImageName(String imageName) {
        mImageName = imageName;
    }
}
