/*
 * Mutable bean filled through setters; every field starts null and each getter returns exactly
 * what was stored.
 */
package com.syravan.androidclient.carenavigation.main.models;

import java.util.List;

/**
 * The care navigator screen: toolbar title, intro HTML and its tiles in server order.
 */
public class CareNavMain {
    private String mTitle;
    private String mIntroText;
    /**
     * Holds the caller's list itself, not a copy, and getTileList returns that same object, so
     * edits show through both; it is null until setTileList runs.
     */
    private List<CareNavMainTile> mTileList;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getIntroText() {
        return mIntroText;
    }

    public void setIntroText(String introText) {
        mIntroText = introText;
    }

    public List<CareNavMainTile> getTileList() {
        return mTileList;
    }

    public void setTileList(List<CareNavMainTile> tileList) {
        mTileList = tileList;
    }
}
