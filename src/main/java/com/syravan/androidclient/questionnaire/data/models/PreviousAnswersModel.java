/*
 * Carries one earlier answer: the question id, the answer and a free-form details object read from
 * JSON. It also holds a profile id and the question prompt, which have no @SerializedName key. It
 * is parcelable, and the parcel holds the profile id, question id, answer and prompt, in that
 * order.
 */
package com.syravan.androidclient.questionnaire.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PreviousAnswersModel implements Parcelable {
    @SerializedName("question")
    private String previousQuestionID;

    @SerializedName("answer")
    private String previousAnswer;

    /**
     * Kept as a raw Gson JsonObject, so the details have no fixed structure at this level.
     */
    @SerializedName("details")
    private JsonObject questionDetailsJsonObject;

    /**
     * profileId stays 0 until setProfileId is called.
     */
    private int profileId;
    private String previousQuestionPrompt;

    public PreviousAnswersModel() {}

    /**
     * Reads back in the same order writeToParcel writes: profile id, question id, answer, prompt.
     */
    protected PreviousAnswersModel(Parcel in) {
        profileId = in.readInt();
        previousQuestionID = in.readString();
        previousAnswer = in.readString();
        previousQuestionPrompt = in.readString();
    }

    public static final Creator<PreviousAnswersModel> CREATOR = new Creator<PreviousAnswersModel>() {
        @Override
        public PreviousAnswersModel createFromParcel(Parcel in) {
            return new PreviousAnswersModel(in);
        }

        @Override
        public PreviousAnswersModel[] newArray(int size) {
            return new PreviousAnswersModel[size];
        }
    };

    public String getPreviousQuestionID() {
        return previousQuestionID;
    }

    public void setPreviousQuestionID(String previousQuestionID) {
        this.previousQuestionID = previousQuestionID;
    }

    public String getPreviousAnswer() {
        return previousAnswer;
    }

    public void setPreviousAnswer(String previousAnswer) {
        this.previousAnswer = previousAnswer;
    }

    /**
     * Exposed as previousQuestionDetails, while the field is questionDetailsJsonObject and the
     * JSON key is details.
     */
    public JsonObject getPreviousQuestionDetails() {
        return questionDetailsJsonObject;
    }

    public void setPreviousQuestionDetails(JsonObject questionDetails) {
        this.questionDetailsJsonObject = questionDetails;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getPreviousQuestionPrompt() {
        return previousQuestionPrompt;
    }

    public void setPreviousQuestionPrompt(String previousQuestionPrompt) {
        this.previousQuestionPrompt = previousQuestionPrompt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the parcel must be written here and read in the constructor at the
        // same position.
        dest.writeInt(profileId);
        dest.writeString(previousQuestionID);
        dest.writeString(previousAnswer);
        dest.writeString(previousQuestionPrompt);
    }
}
