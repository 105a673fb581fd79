/*
 * Flattens a QuestionsModel into the QuestionAnswerContainer kept by the question cache. It lifts
 * the answer type, the correct choice id and the choice list out of the nested answers model into
 * the container. The question id, prompt, explanation, age range and info modal are copied over
 * directly.
 */
package com.syravan.androidclient.questionnaire.data.mapper;

import com.syravan.androidclient.questionnaire.data.models.AnswerChoiceModel;
import com.syravan.androidclient.questionnaire.data.models.QuestionAnswerContainer;
import com.syravan.androidclient.questionnaire.data.models.QuestionsModel;

import java.util.List;

public class CachedQuestionMapper implements CacheMapper<QuestionAnswerContainer, QuestionsModel> {

    @Override
    public QuestionAnswerContainer mapToCached(QuestionsModel question) {
        QuestionAnswerContainer questionAnswerContainer = new QuestionAnswerContainer();

        String questionId = question.getQuestionId();
        String questionPrompt = question.getQuestionPrompt();
        String questionExplanation = question.getQuestionExplanation();
        String ageNumericRange = question.getAgeNumericRange();
        // Answer type, correct id and choice list come from the nested answers model, not from the
        // question itself.
        String questionAnswerType = question.getAssessmentAnswer().getAnswerType();
        String correctAnswerId = question.getAssessmentAnswer().getCorrectAnswerChoiceId();
        QuestionsModel.QuestionInfoModal questionInfoModal = question.getQuestionInfoModal();
        List<AnswerChoiceModel> answerChoiceModelList = question.getAssessmentAnswer().getAnswerChoicesList();

        questionAnswerContainer.setQuestionId(questionId);
        questionAnswerContainer.setQuestionImageId(questionId); // the question id doubles as the image id
        questionAnswerContainer.setQuestionPrompt(questionPrompt);
        questionAnswerContainer.setQuestionExplanation(questionExplanation);
        // The age range string is the "min-max" form later parsed by the numeric age answer row.
        questionAnswerContainer.setNumericAgeRange(ageNumericRange);
        questionAnswerContainer.setCorrectAnswerId(correctAnswerId);
        questionAnswerContainer.setAnswerType(questionAnswerType);
        questionAnswerContainer.setQuestionInfoModal(questionInfoModal);
        questionAnswerContainer.setAnswerChoiceList(answerChoiceModelList);

        return questionAnswerContainer;
    }

    @Override
    public QuestionsModel mapFromCached(QuestionAnswerContainer cachedModel) {
        return null;
    }
}
