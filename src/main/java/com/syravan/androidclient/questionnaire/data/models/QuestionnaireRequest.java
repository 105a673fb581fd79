/*
 * Request body serialized by Gson. Its wire names come from the SerializedName keys profile_id,
 * previous_answers, type and finished rather than from the Java field names.
 */
package com.syravan.androidclient.questionnaire.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionnaireRequest {

    @SerializedName("profile_id")
    private String currentProfileId;

    /**
     * Null until set. With Gson's default settings, a null list is left out of the JSON instead of
     * being sent as null.
     */
    @SerializedName("previous_answers")
    private List<PreviousAnswersModel> previousAnswersList;

    @SerializedName("type")
    private String assessmentType;

    /**
     * Primitive, so it is always serialized and is false when the setter was never called.
     */
    @SerializedName("finished")
    private boolean isQuestionnaireFinished;

    public String getAssessmentType() {
        return assessmentType;
    }

    public void setAssessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    public String getCurrentProfileId() {
        return currentProfileId;
    }

    public void setCurrentProfileId(String currentProfileId) {
        this.currentProfileId = currentProfileId;
    }

    public List<PreviousAnswersModel> getPreviousAnswersList() {
        return previousAnswersList;
    }

    public void setPreviousAnswersList(List<PreviousAnswersModel> previousAnswersList) {
        this.previousAnswersList = previousAnswersList;
    }

    public boolean isQuestionnaireFinished() {
        return isQuestionnaireFinished;
    }

    public void setQuestionnaireFinished(boolean questionnaireFinished) {
        isQuestionnaireFinished = questionnaireFinished;
    }
}
