/*
 * Builds the fixed closing question that asks the user to confirm submitting their answers, as a
 * categorical question with a Yes choice and a No choice, and keeps a list of questions to display
 * that is empty once init runs.
 */
package com.syravan.androidclient.questionnaire.viewmodels;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.questionnaire.data.models.AnswerChoiceModel;
import com.syravan.androidclient.questionnaire.data.models.QuestionAnswerContainer;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerMainViewModel extends ViewModel {

    public static final String FINAL_QUESTION_ID = "final_question";

    public static final String FINAL_QUESTION_PROMPT = "You've completed the questionnaire. Are you ready to submit your answers?";

    private static final String FINAL_ANSWER_YES_EXPLANATION = "I'm done";

    private static final String FINAL_ANSWER_NO_EXPLANATION = "I want to review or change my answers";

    /**
     * Null until init() assigns a new empty list, so init must run before anything reads this
     * field.
     */
    private List<QuestionAnswerContainer> displayQuestionsList;


    public void init() {
        displayQuestionsList = new ArrayList<>();
    }


    /**
     * Builds a new container and a new choice list on every call, so a caller may change the
     * result without affecting later calls. Yes is at index 0 and No at index 1, each with an
     * empty first argument and no trailing value. FINAL_QUESTION_ID lets callers tell this
     * question apart from the real ones.
     */
    public QuestionAnswerContainer getFinalQuestion() {
        AnswerChoiceModel yesAnswer = new AnswerChoiceModel("", false, FINAL_ANSWER_YES_EXPLANATION, "Yes", false, null);

        AnswerChoiceModel noAnswer = new AnswerChoiceModel("", false, FINAL_ANSWER_NO_EXPLANATION, "No", false, null);

        List<AnswerChoiceModel> finalAnswersList = new ArrayList<>();
        finalAnswersList.add(yesAnswer);
        finalAnswersList.add(noAnswer);

        QuestionAnswerContainer finalQuestion = new QuestionAnswerContainer();
        finalQuestion.setAnswerChoiceList(finalAnswersList);
        finalQuestion.setQuestionId(FINAL_QUESTION_ID);
        finalQuestion.setQuestionPrompt(FINAL_QUESTION_PROMPT);
        finalQuestion.setAnswerType("categorical");

        return finalQuestion;
    }


}
