/*
 * Gson model for an info screen response. The "content" object maps to BaseContent, whose "data"
 * value is kept as raw JSON text and parsed on each read into a DataBean holding an image, title,
 * description and a list of ButtonsBean entries. Apart from that data field, each getter and
 * setter just reads or writes its field.
 */
package com.syravan.androidclient.core.base.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InfoScreenResponseModel {

    //for Content data of the info screen
    @SerializedName(value = "content")
    private BaseContent contents;

    /**
     * Null when the response has no content object.
     */
    public BaseContent getContents() {
        return contents;
    }

    public void setContents(BaseContent contents) {
        this.contents = contents;
    }

    /**
     * The int fields stay 0 when their keys are missing from the JSON, so 0 cannot be told apart
     * from absent.
     */
    public static class BaseContent {
        @SerializedName(value = "id")
        private int objectID;

        @SerializedName(value = "content_id")
        private int contentID;

        @SerializedName(value = "name")
        private String contentName;

        @SerializedName(value = "slug")
        private String contentSlug;

        /**
         * Held as a String, so Gson fills it only when the response carries "data" as a JSON
         * string containing JSON text, not as a nested object.
         */
        @SerializedName(value = "data")
        private String contentData;

        public int getObjectID() {
            return objectID;
        }

        public void setObjectID(int objectID) {
            this.objectID = objectID;
        }

        public int getContentID() {
            return contentID;
        }

        public void setContentID(int contentID) {
            this.contentID = contentID;
        }

        public String getContentName() {
            return contentName;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public String getContentSlug() {
            return contentSlug;
        }

        public void setContentSlug(String contentSlug) {
            this.contentSlug = contentSlug;
        }

        /**
         * Parses the stored text with a new Gson on every call, so each call returns a fresh
         * DataBean and edits to it are lost unless passed back through setContentData; null text
         * gives null and malformed text throws a JsonSyntaxException.
         */
        public DataBean getContentData() {
            return new Gson().fromJson(contentData, DataBean.class);
        }

        /**
         * Serializes the bean back to text; a null bean is stored as the text null, which
         * getContentData turns back into null.
         */
        public void setContentData(DataBean contentData) {
            this.contentData = new Gson().toJson(contentData);
        }

        /**
         * Gson reads and writes the keys named in the SerializedName annotations, so renaming the
         * Java fields keeps the JSON format, while changing an annotation changes which key is
         * expected.
         */
        public static class DataBean {
            @SerializedName(value = "image")
            private String infoImage;

            @SerializedName(value = "title")
            private String infoTitle;

            @SerializedName(value = "description")
            private String infoDescription;

            /**
             * Null, not an empty list, when the JSON has no buttons key.
             */
            @SerializedName(value = "buttons")
            private List<ButtonsBean> infoButtonsList;

            public String getInfoTitle() {
                return infoTitle;
            }

            public void setInfoTitle(String infoTitle) {
                this.infoTitle = infoTitle;
            }

            public String getInfoImage() {
                return infoImage;
            }

            public void setInfoImage(String infoImage) {
                this.infoImage = infoImage;
            }

            public String getInfoDescription() {
                return infoDescription;
            }

            public void setInfoDescription(String infoDescription) {
                this.infoDescription = infoDescription;
            }

            public List<ButtonsBean> getInfoButtonsList() {
                return infoButtonsList;
            }

            public void setInfoButtonsList(List<ButtonsBean> infoButtonsList) {
                this.infoButtonsList = infoButtonsList;
            }

            /**
             * Each field holds the string from the JSON key named in its annotation; nothing here
             * checks or converts the type, action or url values.
             */
            public static class ButtonsBean {

                @SerializedName(value = "text")
                private String buttonText;

                @SerializedName(value = "type")
                private String buttonType;

                @SerializedName(value = "pretext")
                private String buttonPretext;

                @SerializedName(value = "posttext")
                private String buttonPosttext;

                @SerializedName(value = "action")
                private String buttonAction;

                @SerializedName(value = "url")
                private String buttonUrl;

                public String getButtonType() {
                    return buttonType;
                }

                public void setButtonType(String buttonType) {
                    this.buttonType = buttonType;
                }

                public String getButtonPretext() {
                    return buttonPretext;
                }

                public void setButtonPretext(String buttonPretext) {
                    this.buttonPretext = buttonPretext;
                }

                public String getButtonText() {
                    return buttonText;
                }

                public void setButtonText(String buttonText) {
                    this.buttonText = buttonText;
                }

                public String getButtonPosttext() {
                    return buttonPosttext;
                }

                public void setButtonPosttext(String buttonPosttext) {
                    this.buttonPosttext = buttonPosttext;
                }

                public String getButtonAction() {
                    return buttonAction;
                }

                public void setButtonAction(String buttonAction) {
                    this.buttonAction = buttonAction;
                }

                public String getButtonUrl() {
                    return buttonUrl;
                }

                public void setButtonUrl(String buttonUrl) {
                    this.buttonUrl = buttonUrl;
                }
            }
        }
    }
}
