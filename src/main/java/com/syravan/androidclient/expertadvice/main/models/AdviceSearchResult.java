/*
 * Holds one advice search hit as a plain mutable bean: a question and its answer with their ids,
 * the group it belongs to, an image resource id and a share link, each read and written through
 * its own getter and setter pair.
 */
package com.syravan.androidclient.expertadvice.main.models;

import java.io.Serializable;

/**
 * Serializable needs no extra code here because every field is a String or an int; nothing is
 * validated, so unset Strings read back as null and unset ints as 0.
 */
public class AdviceSearchResult implements Serializable {

    private String questionText;
    private String groupName;
    private int questionId;
    private int answerId;
    private int groupId;
    private String answerText;
    private int imageResId;
    private String shareUrl;


    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
