/*
 * Plain holder for a content block: a title and a message, each with its own highlight-level
 * string, an image string and a list of Cta entries. Each setter stores its argument as given,
 * nulls included. The CTA list is kept by reference, so later changes to the passed list show
 * through getCtaList.
 */
package com.syravan.androidclient.questionnaireutils.assessmentresults.models;

import java.util.List;

@SuppressWarnings("unused")
public class Content {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private String titleHighlightLevel;

    public void setTitleHighlightLevel(String titleHighlightLevel) {
        this.titleHighlightLevel = titleHighlightLevel;
    }

    public String getTitleHighlightLevel() {
        return titleHighlightLevel;
    }

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    private String messageHighlightLevel;

    public void setMessageHighlightLevel(String messageHighlightLevel) {
        this.messageHighlightLevel = messageHighlightLevel;
    }

    public String getMessageHighlightLevel() {
        return messageHighlightLevel;
    }

    private String image;

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    private List<Cta> ctaList;

    public void setCtaList(List<Cta> ctaList) {
        this.ctaList = ctaList;
    }

    public List<Cta> getCtaList() {
        return ctaList;
    }
}
