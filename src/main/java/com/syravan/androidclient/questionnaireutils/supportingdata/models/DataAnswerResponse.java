/*
 * Read-only Gson model: both strings are filled from the "question" and "answer" keys and stay
 * null when a key is absent.
 */
package com.syravan.androidclient.questionnaireutils.supportingdata.models;

import com.google.gson.annotations.SerializedName;

/**
 * One answered question of the supporting data, as the question prompt and the answer text.
 */
public class DataAnswerResponse {
    @SerializedName("question")
    private String question;

    @SerializedName("answer")
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
