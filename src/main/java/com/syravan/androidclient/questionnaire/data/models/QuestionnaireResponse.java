/*
 * Response body that Gson fills from the keys questions, redirect and show_confirmation. It holds
 * the question list, a redirect string and a confirmation flag.
 */
package com.syravan.androidclient.questionnaire.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionnaireResponse {

    /**
     * Stays null, not an empty list, when the questions key is missing from the JSON.
     */
    @SerializedName("questions")
    private List<QuestionsModel> questionsList;

    @SerializedName("redirect")
    private String redirectUrl;

    /**
     * False when the show_confirmation key is absent.
     */
    @SerializedName("show_confirmation")
    private boolean isShowConfirmation;

    public List<QuestionsModel> getQuestionsList() {
        return questionsList;
    }

    public void setQuestionsList(List<QuestionsModel> questionsList) {
        this.questionsList = questionsList;
    }

    public boolean isShowConfirmation() {
        return isShowConfirmation;
    }

    public void setShowConfirmation(boolean showConfirmation) {
        isShowConfirmation = showConfirmation;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
