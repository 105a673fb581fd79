/*
 * Groups a question's answer type, its list of choices and the id of the correct choice. Gson
 * fills them from the type, choices and correct keys, and the class is parcelable for passing
 * between Android components.
 */
package com.syravan.androidclient.questionnaire.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswersModel implements Parcelable {
    @SerializedName("type")
    private String answerType;

    @SerializedName("choices")
    private List<AnswerChoiceModel> answerChoicesList;

    @SerializedName("correct")
    private String correctAnswerChoiceId;

    /**
     * No-argument constructor for building the model through setters.
     */
    public AnswersModel() {}


    protected AnswersModel(Parcel in) {
        answerType = in.readString();
        // Choices are rebuilt with AnswerChoiceModel.CREATOR, which pairs with writeTypedList
        // below; a null list comes back as null.
        answerChoicesList = in.createTypedArrayList(AnswerChoiceModel.CREATOR);
        correctAnswerChoiceId = in.readString();
    }

    public static final Creator<AnswersModel> CREATOR = new Creator<AnswersModel>() {
        @Override
        public AnswersModel createFromParcel(Parcel in) {
            return new AnswersModel(in);
        }

        @Override
        public AnswersModel[] newArray(int size) {
            return new AnswersModel[size];
        }
    };

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public List<AnswerChoiceModel> getAnswerChoicesList() {
        return answerChoicesList;
    }

    public void setAnswerChoicesList(List<AnswerChoiceModel> answerChoicesList) {
        this.answerChoicesList = answerChoicesList;
    }

    public String getCorrectAnswerChoiceId() {
        return correctAnswerChoiceId;
    }

    public void setCorrectAnswerChoiceId(String correctAnswerChoiceId) {
        this.correctAnswerChoiceId = correctAnswerChoiceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order answer type, choices, correct id must match the Parcel constructor, or each
        // later read gets the wrong value.
        dest.writeString(answerType);
        dest.writeTypedList(answerChoicesList);
        dest.writeString(correctAnswerChoiceId);
    }
}
