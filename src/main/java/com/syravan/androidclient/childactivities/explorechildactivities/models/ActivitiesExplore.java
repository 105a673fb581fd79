/*
 * Holds the explore screen's top-level texts and its list of categories, filled in by setters
 * while a server reply is parsed. The two call-to-action texts are stored upper-cased. The
 * category list starts empty, so getCategoryList returns a list even if setCategoryList was never
 * called.
 */
package com.syravan.androidclient.childactivities.explorechildactivities.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activities Explore model.
 */

public class ActivitiesExplore {
    private String title;
    private String introText;
    private String cta1Text;
    private String cta2Text;
    private List<ActivitiesExploreCategory> categoryList = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIntroText(String introText) {
        this.introText = introText;
    }

    public String getIntroText() {
        return introText;
    }

    /**
     * Upper-casing uses the device's default locale, so the result can differ by language, and a
     * null argument throws a NullPointerException.
     */
    public void setCta1Text(String cta1Text) {
        //  The text should be in all caps
        this.cta1Text = cta1Text.toUpperCase(Locale.getDefault());
    }

    public String getCta1Text() {
        return cta1Text;
    }

    public void setCta2Text(String cta2Text) {
        //  The text should be in all caps
        this.cta2Text = cta2Text.toUpperCase(Locale.getDefault());
    }

    public String getCta2Text() {
        return cta2Text;
    }

    /**
     * The given list is stored by reference, so changes the caller makes afterwards show up here.
     */
    public void setCategoryList(List<ActivitiesExploreCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public List<ActivitiesExploreCategory> getCategoryList() {
        return categoryList;
    }
}
