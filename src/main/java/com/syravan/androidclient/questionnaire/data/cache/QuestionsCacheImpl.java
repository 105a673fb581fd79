/*
 * Backs the question cache with a Stack: a batch is pushed in reverse so popping returns questions
 * in the batch's own order, and the cache counts as expired once it is empty.
 */
package com.syravan.androidclient.questionnaire.data.cache;

import com.syravan.androidclient.questionnaire.data.models.QuestionAnswerContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class QuestionsCacheImpl implements QuestionsCache {

    private Stack<QuestionAnswerContainer> questionAnswerStack;

    public QuestionsCacheImpl() {
        questionAnswerStack = new Stack<>();
    }

    @Override
    public QuestionAnswerContainer popNextFirstQuestion() {
        // Returns null rather than throwing when nothing is left.
        QuestionAnswerContainer nextQuestionAnswerContainer = null;
        if (!questionAnswerStack.empty()) {
            nextQuestionAnswerContainer = questionAnswerStack.pop();
        }

        return nextQuestionAnswerContainer;
    }

    @Override
    public List<QuestionAnswerContainer> getAllNextBatchQuestions() {
        // The copy follows the Stack's bottom-to-top order, so the next question to pop comes last
        // in the list; changing the copy leaves the cache untouched.
        List<QuestionAnswerContainer> copyList = new ArrayList<>();
        copyList.addAll(questionAnswerStack);

        return copyList;
    }

    @Override
    public void addAllQuestionsReversed(List<QuestionAnswerContainer> questionAnswerContainerList) {
        // Pushing from the last index down leaves index 0 on top; e.g. [A, B, C] pushes C, B, A
        // and pops A first, and a new batch sits ahead of any questions already cached.
        for (int i = questionAnswerContainerList.size() - 1; i >= 0; i--) {
            QuestionAnswerContainer questionAnswerContainer = questionAnswerContainerList.get(i);
            questionAnswerStack.push(questionAnswerContainer);
        }
    }

    @Override
    public void clearCache() {
        questionAnswerStack.clear();
    }

    @Override
    public boolean isCacheExpired() {
        return questionAnswerStack.empty();
    }

    @Override
    public int getCurrentCacheSize() {
        return questionAnswerStack.size();
    }
}
