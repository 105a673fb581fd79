/*
 * Plain holder for a tile's title and label, two strings that start null and change only through
 * their setters.
 */
package com.syravan.androidclient.carenavigation.developmentaldelays.main.models;

/**
 * One row of the delays overview; the label is the slug of its details page.
 */
public class DevDelaysMainTile {
    private String mTitle;
    private String mLabel;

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
}
