/*
 * Plain holder with setters and getters only. It checks nothing, so any of the three fields may be
 * null when a key was missing, and callers switching on type or action must allow for that.
 */
package com.syravan.androidclient.questionnaireutils.assessmentresults.models;

/**
 * One button of a poster or modal, filled from the "type", "text" and "action" keys of a
 * "buttons" entry.
 */
@SuppressWarnings("unused")
public class Cta {

    /**
     * "primary", "secondary" or any other value, which picks the dialog button slot.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The label shown on the button.
     */
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * For example "dismiss", "questionnaire-general-assessment" or "recommendations".
     */
    private String action;

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
