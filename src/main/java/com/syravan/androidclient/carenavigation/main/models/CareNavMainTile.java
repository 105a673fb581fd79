/*
 * Mutable bean of four strings, each null until its setter runs and returned exactly as stored;
 * nothing here checks that the slug is known or that a PDF URL goes with the slug.
 */
package com.syravan.androidclient.carenavigation.main.models;

/**
 * One care navigator tile. The slug picks the screen it opens, the image name is a drawable name,
 * and the PDF URL is only set for the "pdf-assessment" tile.
 */
public class CareNavMainTile {
    /**
     * Stored as given, with no trimming or case change.
     */
    private String mSlug;
    private String mTitle;
    private String mImageName;
    private String mPdfUrl;

    public String getSlug() {
        return mSlug;
    }

    public void setSlug(String slug) {
        mSlug = slug;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImageName() {
        return mImageName;
    }

    public void setImageName(String imageName) {
        mImageName = imageName;
    }

    public String getPdfUrl() {
        return mPdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        mPdfUrl = pdfUrl;
    }
}
