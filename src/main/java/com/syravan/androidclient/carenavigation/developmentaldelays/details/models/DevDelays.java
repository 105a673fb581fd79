/*
 * Holds a tabbed page from the server: the toolbar title and the tab list. Both are null until
 * set, and the list is kept exactly as given.
 */
package com.syravan.androidclient.carenavigation.developmentaldelays.details.models;

import java.util.List;

/**
 * A tabbed care navigation page: toolbar title and its tabs in server order.
 */
public class DevDelays {
    private String mTitle;
    private List<DevDelaysTab> mTabList;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<DevDelaysTab> getTabList() {
        return mTabList;
    }

    public void setTabList(List<DevDelaysTab> tabList) {
        mTabList = tabList;
    }
}
