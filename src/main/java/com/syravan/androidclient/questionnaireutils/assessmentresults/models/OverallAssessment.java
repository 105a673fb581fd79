/*
 * Top-level assessment result mapped by Gson. The SerializedName annotations bind the JSON keys
 * title, subtitle, redirect, headerIcon, modal and blocks to fields, and blocks fills
 * assessmentList. Both lists start as empty ArrayLists, and addAssessment and addPoster append to
 * them in call order.
 */
package com.syravan.androidclient.questionnaireutils.assessmentresults.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class OverallAssessment {

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("redirect")
    private String redirect;

    @SerializedName("headerIcon")
    private String headerIcon;

    @SerializedName("modal")
    private Modal modal;

    @SerializedName("blocks")
    private List<Assessment> assessmentList = new ArrayList<>();

    /**
     * This field has no SerializedName, so Gson matches it by the field name posterList. It is
     * also filled through addPoster.
     */
    private List<Poster> posterList = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setHeaderIcon(String headerIcon) {
        this.headerIcon = headerIcon;
    }

    public String getHeaderIcon() {
        return headerIcon;
    }

    public void setModal(Modal modal) {
        this.modal = modal;
    }

    public Modal getModal() {
        return modal;
    }

    public void addAssessment(Assessment assessment) {
        assessmentList.add(assessment);
    }

    public List<Assessment> getAssessmentList() {
        return assessmentList;
    }
    public void addPoster(Poster poster) {
        posterList.add(poster);
    }

    public List<Poster> getPosterList() {
        return posterList;
    }
}
