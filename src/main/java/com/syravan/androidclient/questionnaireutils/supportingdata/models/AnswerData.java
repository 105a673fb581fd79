/*
 * Gson fills answerList by reflection. With no "answers" key it stays null, and there is no
 * setter, so it is read-only here.
 */
package com.syravan.androidclient.questionnaireutils.supportingdata.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson maps this from the "answer_data" object; its "answers" list holds the answered questions.
 */
public class AnswerData {
    @SerializedName("answers")
    private List<DataAnswerResponse> answerList;

    public List<DataAnswerResponse> getAnswerList() {
        return answerList;
    }
}
