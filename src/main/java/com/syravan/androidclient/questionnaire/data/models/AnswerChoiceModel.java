/*
 * Holds one answer choice of a question, filled by Gson from the keys named in its @SerializedName
 * annotations. It can be passed between Android components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them: code, explanation, terminal
 * flag, pass flag, id and the exclusion list.
 */
package com.syravan.androidclient.questionnaire.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerChoiceModel implements Parcelable {
    @SerializedName("code")
    private String answerChoiceCode;

    @SerializedName("explanation")
    private String answerChoiceExplanation;

    @SerializedName("terminal")
    private boolean answerChoiceTerminal;

    @SerializedName("pass")
    private boolean answerChoicePass;

    @SerializedName("id")
    private String answerChoiceId;

    /**
     * Read from the activity_exclusions key; if the key is absent, Gson leaves the field null.
     */
    @SerializedName("activity_exclusions")
    private List<String> answerChoiceActivityExclusion;

    /**
     * Parameter order differs from the field and parcel order: the terminal flag comes before the
     * explanation, so arguments must be passed by position with care.
     */
    public AnswerChoiceModel(String answerChoiceCode, boolean answerChoiceTerminal, String answerChoiceExplanation, String answerChoiceId, boolean answerChoicePass, List<String> answerChoiceActivityExclusion) {
        this.answerChoiceCode = answerChoiceCode;
        this.answerChoiceTerminal = answerChoiceTerminal;
        this.answerChoiceExplanation = answerChoiceExplanation;
        this.answerChoiceId = answerChoiceId;
        this.answerChoicePass = answerChoicePass;
        this.answerChoiceActivityExclusion = answerChoiceActivityExclusion;
    }

    protected AnswerChoiceModel(Parcel in) {
        answerChoiceCode = in.readString();
        answerChoiceExplanation = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        answerChoiceTerminal = in.readByte() != 0;
        answerChoicePass = in.readByte() != 0;
        answerChoiceId = in.readString();
        // A null list written by writeStringList comes back as null here, so null survives the
        // round trip.
        answerChoiceActivityExclusion = in.createStringArrayList();
    }

    /**
     * Android looks up this static field to rebuild instances and arrays; AnswersModel also passes
     * it in to rebuild its choice list.
     */
    public static final Creator<AnswerChoiceModel> CREATOR = new Creator<AnswerChoiceModel>() {
        @Override
        public AnswerChoiceModel createFromParcel(Parcel in) {
            return new AnswerChoiceModel(in);
        }

        @Override
        public AnswerChoiceModel[] newArray(int size) {
            return new AnswerChoiceModel[size];
        }
    };

    public String getAnswerChoiceCode() {
        return answerChoiceCode;
    }

    public void setAnswerChoiceCode(String answerChoiceCode) {
        this.answerChoiceCode = answerChoiceCode;
    }

    public String getAnswerChoiceExplanation() {
        return answerChoiceExplanation;
    }

    public void setAnswerChoiceExplanation(String answerChoiceExplanation) {
        this.answerChoiceExplanation = answerChoiceExplanation;
    }

    public boolean isAnswerChoiceTerminal() {
        return answerChoiceTerminal;
    }

    public void setAnswerChoiceTerminal(boolean answerChoiceTerminal) {
        this.answerChoiceTerminal = answerChoiceTerminal;
    }

    public boolean isAnswerChoicePass() {
        return answerChoicePass;
    }

    public void setAnswerChoicePass(boolean answerChoicePass) {
        this.answerChoicePass = answerChoicePass;
    }

    public String getAnswerChoiceId() {
        return answerChoiceId;
    }

    public void setAnswerChoiceId(String answerChoiceId) {
        this.answerChoiceId = answerChoiceId;
    }

    public List<String> getAnswerChoiceActivityExclusion() {
        return answerChoiceActivityExclusion;
    }

    public void setAnswerChoiceActivityExclusion(List<String> answerChoiceActivityExclusion) {
        this.answerChoiceActivityExclusion = answerChoiceActivityExclusion;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor; adding or moving a field on
        // one side only shifts every later read.
        dest.writeString(answerChoiceCode);
        dest.writeString(answerChoiceExplanation);
        dest.writeByte((byte) (answerChoiceTerminal ? 1 : 0));
        dest.writeByte((byte) (answerChoicePass ? 1 : 0));
        dest.writeString(answerChoiceId);
        dest.writeStringList(answerChoiceActivityExclusion);
    }
}
