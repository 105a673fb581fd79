/*
 * Holds one question and the user's answer state for display: question text, image id, answer
 * choices, and the chosen and correct answer ids. Each instance gets a random long id at
 * construction, which getItemId and containsId expose for lookups. The class is Parcelable, but
 * only some fields are parcelled: the id, question id, prompt, explanation, numeric age range,
 * answer type, selected answer id and the choice list. The image id, correct answer id, current
 * answer response, info modal and details JSON come back null after a parcel round trip.
 */
package com.syravan.androidclient.questionnaire.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.syravan.androidclient.core.imageutils.PicassoImageUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This POJO class will hold the question answer and the actual object
 */

public class QuestionAnswerContainer implements Parcelable {
    /**
     * Drawn from a fresh Random at construction. The Parcel constructor replaces it with the
     * written value, so a recreated container keeps the same id.
     */
    private long id = new Random().nextLong();
    private String questionId;
    private String questionPrompt;
    private String questionImageId;
    private String questionExplanation;
    private String numericAgeRange;
    private String selectedAnswerId;
    private String correctAnswerId;
    private String answerType;
    /**
     * Starts as an empty list rather than null. The Parcel constructor relies on this because
     * readList appends into the list it is given.
     */
    private List<AnswerChoiceModel> answerChoiceList = new ArrayList<>();
    private PreviousAnswersModel currentAnswerResponse;
    private QuestionsModel.QuestionInfoModal questionInfoModal;
    private JsonObject questionDetailsJson;

    // default Constructor
    public QuestionAnswerContainer() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: one long, six strings, then the
     * list. Adding or reordering a field on one side only shifts every later read. Fields not read
     * here keep their initializers, which is null or an empty list.
     */
    protected QuestionAnswerContainer(Parcel in) {
        id = in.readLong();
        questionId = in.readString();
        questionPrompt = in.readString();
        questionExplanation = in.readString();
        numericAgeRange = in.readString();
        answerType = in.readString();
        selectedAnswerId = in.readString();
        in.readList(answerChoiceList, AnswerChoiceModel.class.getClassLoader());
    }

    public static final Creator<QuestionAnswerContainer> CREATOR = new Creator<QuestionAnswerContainer>() {
        @Override
        public QuestionAnswerContainer createFromParcel(Parcel in) {
            return new QuestionAnswerContainer(in);
        }

        @Override
        public QuestionAnswerContainer[] newArray(int size) {
            return new QuestionAnswerContainer[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionPrompt() {
        return questionPrompt;
    }

    public void setQuestionPrompt(String questionPrompt) {
        this.questionPrompt = questionPrompt;
    }

    public String getQuestionImageId() {
        return questionImageId;
    }

    public void setQuestionImageId(String questionImageId) {
        // Stores what PicassoImageUtils.stripSuffixFromQuestionImageId returns rather than the raw
        // argument, so getQuestionImageId may not echo what was passed in.
        this.questionImageId = PicassoImageUtils.stripSuffixFromQuestionImageId(questionImageId);
    }

    public String getQuestionExplanation() {
        return questionExplanation;
    }

    public void setQuestionExplanation(String questionExplanation) {
        this.questionExplanation = questionExplanation;
    }

    public String getNumericAgeRange() {
        return numericAgeRange;
    }

    public void setNumericAgeRange(String numericAgeRange) {
        this.numericAgeRange = numericAgeRange;
    }

    public String getSelectedAnswerId() {
        return selectedAnswerId;
    }

    public String getCorrectAnswerId() {
        return correctAnswerId;
    }

    public void setCorrectAnswerId(String correctAnswerId) {
        this.correctAnswerId = correctAnswerId;
    }

    public void setSelectedAnswerId(String selectedAnswerId) {
        this.selectedAnswerId = selectedAnswerId;
    }

    public List<AnswerChoiceModel> getAnswerChoiceList() {
        return answerChoiceList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getAnswerChoiceList and are written by writeToParcel.
     */
    public void setAnswerChoiceList(List<AnswerChoiceModel> answerChoiceList) {
        this.answerChoiceList = answerChoiceList;
    }


    /**
     * Returns the same random id as getId.
     */
    public long getItemId() {
        return id;
    }

    /**
     * True only when the argument equals this container's id, which is random unless setId or the
     * Parcel constructor replaced it.
     */
    public boolean containsId(long id) {
        return this.id == id;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public PreviousAnswersModel getCurrentAnswerResponse() {
        return currentAnswerResponse;
    }

    public void setCurrentAnswerResponse(PreviousAnswersModel currentAnswerResponse) {
        this.currentAnswerResponse = currentAnswerResponse;
    }

    public QuestionsModel.QuestionInfoModal getQuestionInfoModal() {
        return questionInfoModal;
    }

    public void setQuestionInfoModal(QuestionsModel.QuestionInfoModal questionInfoModal) {
        this.questionInfoModal = questionInfoModal;
    }

    public JsonObject getQuestionDetailsJson() {
        return questionDetailsJson;
    }

    public void setQuestionDetailsJson(JsonObject questionDetailsJson) {
        this.questionDetailsJson = questionDetailsJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(questionId);
        dest.writeString(questionPrompt);
        dest.writeString(questionExplanation);
        dest.writeString(numericAgeRange);
        dest.writeString(answerType);
        dest.writeString(selectedAnswerId);
        // Each AnswerChoiceModel element is written here, and the reader restores them with
        // AnswerChoiceModel's class loader.
        dest.writeList(answerChoiceList);
    }
}
