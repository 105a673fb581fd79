/*
 * Pairs the label a modal button shows with the action string a tap on it performs. Both are plain
 * fields, and an unset one stays null.
 */
package com.syravan.androidclient.recommendations.main.models;

/**
 * A button of the recommendations modal.
 */
public class ModalButton {

    private String text;

    private String action;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * What a tap does, for example "dismiss".
     */
    public String getAction() {
        return action;
    }

}
