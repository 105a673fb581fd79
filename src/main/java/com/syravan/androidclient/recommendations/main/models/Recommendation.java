/*
 * Carries one recommendation card's fields, each set through its setter and read back unchanged.
 * The kind is a plain string, so any value in the reply is accepted, and the code that reads it
 * decides what it means.
 */
package com.syravan.androidclient.recommendations.main.models;

/**
 * One recommendation card of GET api/v3/recommendations. The kind decides where a tap on the card
 * leads, both on the recommendations screen and in the navigation drawer.
 */
public class Recommendation {

    private String kind;

    private String label;

    private String title;

    private String body;

    /**
     * Being a primitive, it reads false rather than null on a card that never had it set.
     */
    private boolean showGoalPicker;

    private String url;

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getKind() {
        return kind;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setShowGoalPicker(boolean showGoalPicker) {
        this.showGoalPicker = showGoalPicker;
    }

    /**
     * Activity cards only: whether the goal picker opens before the activities.
     */
    public boolean isShowGoalPicker() {
        return showGoalPicker;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The link of the card, or null when it has none.
     */
    public String getUrl() {
        return url;
    }

}
