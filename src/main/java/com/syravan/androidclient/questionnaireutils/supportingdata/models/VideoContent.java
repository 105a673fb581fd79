/*
 * One content entry inside a video section, filled by Gson from the title, message, image and
 * highlight-level keys named in each @SerializedName. Every value is kept as a raw String with no
 * parsing or checking, so the highlight levels and the image reference get their meaning only
 * where the getters are read. A key absent from the JSON leaves its field null.
 */
package com.syravan.androidclient.questionnaireutils.supportingdata.models;

import com.google.gson.annotations.SerializedName;

public class VideoContent {
    @SerializedName("title")
    private String title;

    @SerializedName("title_highlight_level")
    private String titleHighlightLevel;

    @SerializedName("message")
    private String message;

    @SerializedName("message_highlight_level")
    private String messageHighlightLevel;

    @SerializedName("image")
    private String image;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleHighlightLevel(String titleHighlightLevel) {
        this.titleHighlightLevel = titleHighlightLevel;
    }

    public String getTitleHighlightLevel() {
        return titleHighlightLevel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessageHighlightLevel(String messageHighlightLevel) {
        this.messageHighlightLevel = messageHighlightLevel;
    }

    public String getMessageHighlightLevel() {
        return messageHighlightLevel;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
