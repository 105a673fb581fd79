/*
 * Describes one questionnaire question as Gson reads it from JSON, with nested AutofillModel and
 * QuestionInfoModal types, and lets it travel between Android components through Parcel. The JSON
 * mapping follows the SerializedName keys. The Parcel layout is fixed by writeToParcel and
 * mirrored field by field in the Parcel constructor, in an order that differs from the field
 * declarations. Nested Parcelable values go through writeParcelable and readParcelable, so each
 * nested type's own writeToParcel and CREATOR decide what survives.
 */
package com.syravan.androidclient.questionnaire.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuestionsModel implements Parcelable {

    @SerializedName("category")
    private String questionCategory;

    @SerializedName("medium")
    private String questionMedium;

    @SerializedName("prompt")
    private String questionPrompt;

    /**
     * typical_age_to, typical_age_from and their _in_months counterparts are four independent
     * ints. Nothing here derives one from another, and each is 0 when its key is missing.
     */
    @SerializedName("typical_age_to")
    private int questionTypicalAgeTo;

    @SerializedName("explanation")
    private String questionExplanation;

    @SerializedName("typical_age_from_in_months")
    private int questionTypicalAgeFromInMonths;

    /**
     * Deserialized into AutofillModel, which declares no fields. Whatever the JSON holds under
     * autofill is dropped, and only a non-null object remains.
     */
    @SerializedName("autofill")
    private AutofillModel questionAutofill;

    @SerializedName("version")
    private String questionVersion;

    @SerializedName("answer")
    private AnswersModel assessmentAnswer;

    @SerializedName("typical_age_from")
    private int questionTypicalAgeFrom;

    @SerializedName("typical_age_to_in_months")
    private int questionTypicalAgeToInMonths;

    @SerializedName("id")
    private String questionId;

    /**
     * Kept as a String; this class never parses it as a number.
     */
    @SerializedName("numeric_range")
    private String ageNumericRange;

    @SerializedName("black_box_id")
    private String questionBlackBoxId;

    @SerializedName("modal")
    private QuestionInfoModal questionInfoModal;

    @SerializedName("uuid")
    private String uuid;

    /**
     * Sets thirteen fields. ageNumericRange, questionBlackBoxId and questionInfoModal stay null
     * and must be set through their setters. Gson does not run this constructor: the class has no
     * no-arg constructor, so Gson allocates the object directly, and keys absent from the payload
     * leave null or 0.
     */
    public QuestionsModel(String questionCategory, String questionMedium, String questionPrompt, int questionTypicalAgeTo, String questionExplanation, int questionTypicalAgeFromInMonths, AutofillModel questionAutofill, String questionVersion, AnswersModel assessmentAnswer, int questionTypicalAgeFrom, int questionTypicalAgeToInMonths, String questionId, String uuid) {
        this.questionCategory = questionCategory;
        this.questionMedium = questionMedium;
        this.questionPrompt = questionPrompt;
        this.questionTypicalAgeTo = questionTypicalAgeTo;
        this.questionExplanation = questionExplanation;
        this.questionTypicalAgeFromInMonths = questionTypicalAgeFromInMonths;
        this.questionAutofill = questionAutofill;
        this.questionVersion = questionVersion;
        this.assessmentAnswer = assessmentAnswer;
        this.questionTypicalAgeFrom = questionTypicalAgeFrom;
        this.questionTypicalAgeToInMonths = questionTypicalAgeToInMonths;
        this.questionId = questionId;
        this.uuid = uuid;
    }

    /**
     * Reads sixteen values in the order writeToParcel writes them, not the order the fields are
     * declared. uuid comes right after questionId, followed by ageNumericRange, questionBlackBoxId
     * and questionInfoModal. A new field must be added at the same position on both sides, or
     * every later read lands in the wrong field.
     */
    protected QuestionsModel(Parcel in) {
        questionCategory = in.readString();
        questionMedium = in.readString();
        questionPrompt = in.readString();
        questionTypicalAgeTo = in.readInt();
        questionExplanation = in.readString();
        questionTypicalAgeFromInMonths = in.readInt();
        // readParcelable returns null when writeParcelable was given null, so a missing nested
        // object round-trips as null. The class loader is passed so the nested type's CREATOR can
        // be found.
        questionAutofill = in.readParcelable(AutofillModel.class.getClassLoader());
        questionVersion = in.readString();
        assessmentAnswer = in.readParcelable(AnswersModel.class.getClassLoader());
        questionTypicalAgeFrom = in.readInt();
        questionTypicalAgeToInMonths = in.readInt();
        questionId = in.readString();
        uuid = in.readString();
        ageNumericRange = in.readString();
        questionBlackBoxId = in.readString();
        questionInfoModal = in.readParcelable(QuestionInfoModal.class.getClassLoader());
    }

    /**
     * Parcelable entry point. readParcelable on a parent object finds this field and calls the
     * Parcel constructor.
     */
    public static final Creator<QuestionsModel> CREATOR = new Creator<QuestionsModel>() {
        @Override
        public QuestionsModel createFromParcel(Parcel in) {
            return new QuestionsModel(in);
        }

        @Override
        public QuestionsModel[] newArray(int size) {
            return new QuestionsModel[size];
        }
    };

    public String getQuestionCategory() {
        return questionCategory;
    }

    public void setQuestionCategory(String questionCategory) {
        this.questionCategory = questionCategory;
    }

    public String getQuestionMedium() {
        return questionMedium;
    }

    public void setQuestionMedium(String questionMedium) {
        this.questionMedium = questionMedium;
    }

    public String getQuestionPrompt() {
        return questionPrompt;
    }

    public void setQuestionPrompt(String questionPrompt) {
        this.questionPrompt = questionPrompt;
    }

    public int getQuestionTypicalAgeTo() {
        return questionTypicalAgeTo;
    }

    public void setQuestionTypicalAgeTo(int questionTypicalAgeTo) {
        this.questionTypicalAgeTo = questionTypicalAgeTo;
    }

    public String getQuestionExplanation() {
        return questionExplanation;
    }

    public void setQuestionExplanation(String questionExplanation) {
        this.questionExplanation = questionExplanation;
    }

    public int getQuestionTypicalAgeFromInMonths() {
        return questionTypicalAgeFromInMonths;
    }

    public void setQuestionTypicalAgeFromInMonths(int questionTypicalAgeFromInMonths) {
        this.questionTypicalAgeFromInMonths = questionTypicalAgeFromInMonths;
    }

    public AutofillModel getQuestionAutofill() {
        return questionAutofill;
    }

    public void setQuestionAutofill(AutofillModel questionAutofill) {
        this.questionAutofill = questionAutofill;
    }

    public String getQuestionVersion() {
        return questionVersion;
    }

    public void setQuestionVersion(String questionVersion) {
        this.questionVersion = questionVersion;
    }

    public AnswersModel getAssessmentAnswer() {
        return assessmentAnswer;
    }

    public void setAssessmentAnswer(AnswersModel assessmentAnswer) {
        this.assessmentAnswer = assessmentAnswer;
    }

    public int getQuestionTypicalAgeFrom() {
        return questionTypicalAgeFrom;
    }

    public void setQuestionTypicalAgeFrom(int questionTypicalAgeFrom) {
        this.questionTypicalAgeFrom = questionTypicalAgeFrom;
    }

    public int getQuestionTypicalAgeToInMonths() {
        return questionTypicalAgeToInMonths;
    }

    public void setQuestionTypicalAgeToInMonths(int questionTypicalAgeToInMonths) {
        this.questionTypicalAgeToInMonths = questionTypicalAgeToInMonths;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAgeNumericRange() {
        return ageNumericRange;
    }

    public void setAgeNumericRange(String ageNumericRange) {
        this.ageNumericRange = ageNumericRange;
    }

    public String getQuestionBlackBoxId() {
        return questionBlackBoxId;
    }

    public void setQuestionBlackBoxId(String questionBlackBoxId) {
        this.questionBlackBoxId = questionBlackBoxId;
    }

    public QuestionInfoModal getQuestionInfoModal() {
        return questionInfoModal;
    }

    public void setQuestionInfoModal(QuestionInfoModal questionInfoModal) {
        this.questionInfoModal = questionInfoModal;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this sequence in step with the Parcel constructor. For example, swapping uuid and
     * ageNumericRange here without changing the reader would give each value to the other field,
     * since both are strings and no error is raised.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionCategory);
        dest.writeString(questionMedium);
        dest.writeString(questionPrompt);
        dest.writeInt(questionTypicalAgeTo);
        dest.writeString(questionExplanation);
        dest.writeInt(questionTypicalAgeFromInMonths);
        dest.writeParcelable(questionAutofill, flags);
        dest.writeString(questionVersion);
        dest.writeParcelable(assessmentAnswer, flags);
        dest.writeInt(questionTypicalAgeFrom);
        dest.writeInt(questionTypicalAgeToInMonths);
        dest.writeString(questionId);
        dest.writeString(uuid);
        dest.writeString(ageNumericRange);
        dest.writeString(questionBlackBoxId);
        dest.writeParcelable(questionInfoModal, flags);
    }

    /**
     * Carries no data in either JSON or Parcel form. Its Parcel constructor reads nothing and its
     * writeToParcel writes nothing, so only whether the reference is null survives a round trip.
     */
    public static class AutofillModel implements Parcelable {

        public AutofillModel() {
        }

        /**
         * Must consume exactly what writeToParcel writes, which is nothing. Adding a field means
         * changing both methods together.
         */
        protected AutofillModel(Parcel in) {
        }

        public static final Creator<AutofillModel> CREATOR = new Creator<AutofillModel>() {
            @Override
            public AutofillModel createFromParcel(Parcel in) {
                return new AutofillModel(in);
            }

            @Override
            public AutofillModel[] newArray(int size) {
                return new AutofillModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    /**
     * Title and body text taken from the JSON keys title and body, parcelled as two strings in
     * that order.
     */
    public static class QuestionInfoModal implements Parcelable {

        public QuestionInfoModal() {
        }

        /**
         * Reads title before body, matching writeToParcel. The fields are declared further down,
         * which Java allows and which affects neither the JSON nor the Parcel order.
         */
        protected QuestionInfoModal(Parcel in) {
            questionInfoTitle = in.readString();
            questionInfoBody = in.readString();
        }

        public static final Creator<QuestionInfoModal> CREATOR = new Creator<QuestionInfoModal>() {
            @Override
            public QuestionInfoModal createFromParcel(Parcel in) {
                return new QuestionInfoModal(in);
            }

            @Override
            public QuestionInfoModal[] newArray(int size) {
                return new QuestionInfoModal[size];
            }
        };

        public String getQuestionInfoTitle() {
            return questionInfoTitle;
        }

        public void setQuestionInfoTitle(String questionInfoTitle) {
            this.questionInfoTitle = questionInfoTitle;
        }

        public String getQuestionInfoBody() {
            return questionInfoBody;
        }

        public void setQuestionInfoBody(String questionInfoBody) {
            this.questionInfoBody = questionInfoBody;
        }

        @SerializedName("title")
        private String questionInfoTitle;

        @SerializedName("body")
        private String questionInfoBody;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(questionInfoTitle);
            dest.writeString(questionInfoBody);
        }
    }
}
