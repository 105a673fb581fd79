/*
 * Holds the overview of developmental delays as three fields set one at a time. None is checked,
 * so each getter returns null until its setter has run, and the tile list is the caller's own
 * list.
 */
package com.syravan.androidclient.carenavigation.developmentaldelays.main.models;

import java.util.List;

/**
 * Developmental delays overview: toolbar title, intro HTML and one tile per delay.
 */
public class DevDelaysMain {
    private String mTitle;
    private String mIntroText;
    private List<DevDelaysMainTile> mTileList;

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

    public List<DevDelaysMainTile> getTileList() {
        return mTileList;
    }

    public void setTileList(List<DevDelaysMainTile> tileList) {
        mTileList = tileList;
    }
}
