package com.syravan.androidclient.questionnaire.data.cache;

import com.syravan.androidclient.questionnaire.data.models.QuestionAnswerContainer;

import java.util.List;

/**
 * Holds the questions still to be shown: a batch is loaded in, questions are taken off one at a
 * time in order, and an empty cache counts as expired.
 */
public interface QuestionsCache {

    QuestionAnswerContainer popNextFirstQuestion();

    List<QuestionAnswerContainer> getAllNextBatchQuestions();

    void addAllQuestionsReversed(List<QuestionAnswerContainer> questionAnswerContainerList);

    void clearCache();

    boolean isCacheExpired();

    int getCurrentCacheSize();
}
