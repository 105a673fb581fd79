/*
 * Plain holder for one poster block, filled through setters. It parses and checks nothing itself,
 * so each field is whatever the caller set, or null. The button list is kept by reference, not
 * copied.
 */
package com.syravan.androidclient.questionnaireutils.assessmentresults.models;

import java.util.List;

/**
 * A "poster" block of the assessment response. The slug decides which poster view shows it.
 */
@SuppressWarnings("unused")
public class Poster {

    private String type;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null until set, so code that chooses a view by slug must allow for null.
     */
    private String slug;

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSlug() {
        return slug;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private String headerIcon;

    public void setHeaderIcon(String headerIcon) {
        this.headerIcon = headerIcon;
    }

    private String image;

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Body text as given; no formatting is applied here.
     */
    private String body;

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /**
     * Filled from "buttons"; stays null when the key is absent.
     */
    private List<Cta> ctaList;

    public void setCtaList(List<Cta> ctaList) {
        this.ctaList = ctaList;
    }

    public List<Cta> getCtaList() {
        return ctaList;
    }

    /**
     * A poster may carry a modal; null when none was set.
     */
    private Modal modal;

    public void setModal(Modal modal) {
        this.modal = modal;
    }

    public Modal getModal() {
        return modal;
    }
}
