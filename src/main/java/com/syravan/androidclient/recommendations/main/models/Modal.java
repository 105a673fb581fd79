/*
 * Holds the title, body, image name and buttons of the recommendations modal through plain getters
 * and setters. No setter checks or copies its value, so any field may stay null, and getButtons
 * returns the same list object that was set.
 */
package com.syravan.androidclient.recommendations.main.models;

import java.util.List;

/**
 * The optional modal shown over the recommendations screen.
 */
public class Modal {

    private String title;

    private String body;

    private String image;

    private List<ModalButton> buttons;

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

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Name of the image shown in the modal, for example "data-collection-modal".
     */
    public String getImage() {
        return image;
    }

    public void setButtons(List<ModalButton> buttons) {
        this.buttons = buttons;
    }

    public List<ModalButton> getButtons() {
        return buttons;
    }

}
