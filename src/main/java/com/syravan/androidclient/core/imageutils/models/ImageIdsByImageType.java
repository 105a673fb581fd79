/*
 * Holds two lists of image id strings, one for activity images and one for questionnaire images.
 * Each list is created lazily, so neither getter ever returns null.
 */
package com.syravan.androidclient.core.imageutils.models;

import java.util.ArrayList;
import java.util.List;

public class ImageIdsByImageType {

    private List<String> activityImageIdList;

    private List<String> questionnaireImageIdList;

    /**
     * Returns the stored list itself, so items added through it stay in this object. After a null
     * is set, the next call puts in a new empty list.
     */
    public List<String> getActivityImageIdList() {
        if(activityImageIdList == null) {
            activityImageIdList = new ArrayList<>();
        }
        return activityImageIdList;
    }

    public void setActivityImageIdList(List<String> activityImageIdList) {
        this.activityImageIdList = activityImageIdList;
    }

    public List<String> getQuestionnaireImageIdList() {
        if(questionnaireImageIdList == null) {
            questionnaireImageIdList = new ArrayList<>();
        }
        return questionnaireImageIdList;
    }

    public void setQuestionnaireImageIdList(List<String> questionnaireImageIdList) {
        this.questionnaireImageIdList = questionnaireImageIdList;
    }

}
