/*
 * Models the contact-us response body using the JSON keys given by SerializedName: a "content"
 * object whose "data" field is itself a JSON string. That string holds a contact section (title,
 * body, icon links) and an FAQ section (title plus question and answer pairs). BaseContent keeps
 * the string as received, parses it on each getContentData call and encodes it again in
 * setContentData, so the nested beans exist only as parsed copies. FaqAdapter displays the Faq
 * list from the FAQ section.
 */
package com.syravan.androidclient.contactus.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactUsContent {

    /**
     * Gson leaves this null when the response has no "content" key.
     */
    @SerializedName("content")
    private BaseContent contents;

    public BaseContent getContents() {
        return contents;
    }

    public void setContents(BaseContent contents) {
        this.contents = contents;
    }


    /**
     * For example {"content":{"data":"{\"faq\":{\"title\":\"Help\"}}"}} gives a DataBean whose FAQ
     * title is Help and whose contact section is null.
     */
    public static class BaseContent {

        // The "data" field is delivered as a JSON-encoded string
        @SerializedName(value = "data")
        private String contentData;

        /**
         * A fresh Gson parses the stored string on every call, so each call returns a new
         * DataBean; changes made to it are lost unless passed back through setContentData. A null
         * string yields null.
         */
        public ContactUsContent.BaseContent.DataBean getContentData() {
            return new Gson().fromJson(contentData, ContactUsContent.BaseContent.DataBean.class);
        }

        /**
         * Encodes the bean back to a string; passing null stores the text null, which
         * getContentData parses back to null.
         */
        public void setContentData(ContactUsContent.BaseContent.DataBean contentData) {
            this.contentData = new Gson().toJson(contentData);
        }

        /**
         * The decoded payload; either section stays null when its key is absent from the data
         * string.
         */
        public static class DataBean {

            @SerializedName(value = "contact")
            private ContactUsContent.BaseContent.DataBean.ContactModel contactModel;

            @SerializedName(value = "faq")
            private ContactUsContent.BaseContent.DataBean.FaqModel faqModel;

            public ContactUsContent.BaseContent.DataBean.ContactModel getContactModel() {
                return contactModel;
            }

            public void setContactModel(ContactUsContent.BaseContent.DataBean.ContactModel contactModel) {
                this.contactModel = contactModel;
            }

            public ContactUsContent.BaseContent.DataBean.FaqModel getFaqModel() {
                return faqModel;
            }

            public void setFaqModel(ContactUsContent.BaseContent.DataBean.FaqModel faqModel) {
                this.faqModel = faqModel;
            }

            public static class ContactModel {

                @SerializedName(value = "title")
                private String contactTitle;

                @SerializedName(value = "body")
                private String contactBody;

                /**
                 * Declared as ArrayList, so Gson builds an ArrayList from the icons array.
                 */
                @SerializedName(value = "icons")
                private ArrayList<ContactUsContent.BaseContent.DataBean.ContactModel.IconModel> contactIcons;

                public String getContactTitle() {
                    return contactTitle;
                }

                public void setContactTitle(String contactTitle) {
                    this.contactTitle = contactTitle;
                }

                public String getContactBody() {
                    return contactBody;
                }

                public void setContactBody(String contactBody) {
                    this.contactBody = contactBody;
                }

                public ArrayList<ContactUsContent.BaseContent.DataBean.ContactModel.IconModel> getContactIcons() {
                    return contactIcons;
                }

                public void setContactIcons(ArrayList<IconModel> contactIcons) {
                    this.contactIcons = contactIcons;
                }

                /**
                 * One element of the icons array, holding its type, display text and href as plain
                 * strings with no checks here.
                 */
                public static class IconModel {

                    @SerializedName(value = "type")
                    private String iconType;

                    @SerializedName(value = "text")
                    private String iconText;

                    @SerializedName(value = "href")
                    private String iconHref;

                    public String getIconType() {
                        return iconType;
                    }

                    public void setIconType(String iconType) {
                        this.iconType = iconType;
                    }

                    public String getIconText() {
                        return iconText;
                    }

                    public void setIconText(String iconText) {
                        this.iconText = iconText;
                    }

                    public String getIconHref() {
                        return iconHref;
                    }

                    public void setIconHref(String iconHref) {
                        this.iconHref = iconHref;
                    }
                }
            }

            public static class FaqModel {

                @SerializedName(value = "title")
                private String faqTitle;

                /**
                 * The list FaqAdapter displays; null when the questions key is missing, which the
                 * adapter treats as an empty list.
                 */
                @SerializedName(value = "questions")
                private List<ContactUsContent.BaseContent.DataBean.FaqModel.Faq> faqList;

                public String getFaqTitle() {
                    return faqTitle;
                }

                public void setFaqTitle(String faqTitle) {
                    this.faqTitle = faqTitle;
                }

                public List<ContactUsContent.BaseContent.DataBean.FaqModel.Faq> getFaqList() {
                    return faqList;
                }

                public void setFaqList(List<ContactUsContent.BaseContent.DataBean.FaqModel.Faq> faqList) {
                    this.faqList = faqList;
                }

                public static class Faq {

                    /**
                     * The JSON keys come from SerializedName, so renaming these capitalized fields
                     * does not change the keys read or written.
                     */
                    @SerializedName(value = "question")
                    private String FaqQuestionPrompt;

                    @SerializedName(value = "answer")
                    private String FaqAnswerText;

                    public String getFaqQuestionPrompt() {
                        return FaqQuestionPrompt;
                    }

                    public void setFaqQuestionPrompt(String faqQuestionPrompt) {
                        this.FaqQuestionPrompt = faqQuestionPrompt;
                    }

                    public String getFaqAnswerText() {
                        return FaqAnswerText;
                    }

                    public void setFaqAnswerText(String faqAnswerText) {
                        FaqAnswerText = faqAnswerText;
                    }
                }
            }
        }
    }
}
