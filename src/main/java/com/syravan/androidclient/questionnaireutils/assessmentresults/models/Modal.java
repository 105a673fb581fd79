/*
 * Holds the content of a modal dialog: title, image, body, fine print and a list of Cta entries.
 * setTitle, setBody and setFinePrint store an empty string when given null, so once set, those
 * getters do not return null. The image and the CTA list are stored as given and may be null.
 * setImage and getImage both work on the modalImage field.
 */
package com.syravan.androidclient.questionnaireutils.assessmentresults.models;

import java.util.List;

@SuppressWarnings("unused")
public class Modal {


    private String title;

    public void setTitle(String title) {
        if (title == null) {
            this.title = "";
        } else {
            this.title = title;
        }
    }

    public String getTitle() {
        return title;
    }

    private String modalImage;
    public void setImage(String modalImage) {
        this.modalImage = modalImage;
    }

    public String getImage() {
        return modalImage;
    }

    private String modalBody;
    public void setBody(String modalBody) {
        if (modalBody == null) {
            this.modalBody = "";
        } else {
            this.modalBody = modalBody;
        }
    }

    public String getBody() {
        return modalBody;
    }

    private String finePrint;
    public void setFinePrint(String finePrint) {
        if (finePrint == null) {
            this.finePrint = "";
        } else {
            this.finePrint = finePrint;
        }
    }

    public String getFinePrint() {
        return finePrint;
    }

    private List<Cta> ctaList;
    public void setCtaList(List<Cta> ctaList) {
        this.ctaList = ctaList;
    }

    public List<Cta> getCtaList() {
        return ctaList;
    }

}
