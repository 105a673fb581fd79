/*
 * Holds one group question with its answer and its group's details as a Serializable value, so
 * whole instances can be passed between activities as Intent extras. Most fields are carried by
 * plain setters and getters. The member count is the exception: it is stored already formatted as
 * text.
 */
package com.syravan.androidclient.expertadvice.advicedetails.models;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * Equality and hashCode use only groupId, so feeds for different questions in the same group are
 * equal. Ordering uses name, then groupId, so groups sharing a name stay apart.
 */
public class GroupFeed implements Serializable, Comparable<GroupFeed> {

    // id
    private int groupId;
    private String name;
    private String urlName;
    /**
     * Stored as display text, not a number; only setMemberCount(int) fills it.
     */
    private String memberCount;
    private String createdAt;
    private boolean isSubscribed;

    private int questionId;
    private String questionText;
    private int answerId;
    private String answerText;

    private int groupImageResId;

    // ui
    private int imageResId;

    // misc
    private DecimalFormat decimalFormatter = new DecimalFormat("#,###");

    public void setId(int id) {
        this.groupId = id;
    }

    public int getId() {
        return groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setMemberCount(int memberCount) {
        // E.g. 1234567 becomes "1,234,567" where the grouping separator is a comma.
        this.memberCount = decimalFormatter.format(memberCount);
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public boolean getIsSubscribed() {
        return isSubscribed;
    }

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

    public void setGroupImageResId(int groupImageResId) {
        this.groupImageResId = groupImageResId;
    }

    public int getGroupImageResId() {
        return groupImageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof GroupFeed)) {
            return false;
        }

        GroupFeed other = (GroupFeed) obj;
        return (this.groupId == other.groupId);
    }

    @Override
    public int hashCode() {
        // Matches equals: feeds with the same group id share this hash, so a HashSet of feeds
        // keeps at most one per group.
        return groupId;
    }

    @Override
    public int compareTo(GroupFeed another) {
        // Both names must be non-null, because String.compareTo is called on this name with the
        // other name as its argument.
        int byName = getName().compareTo(another.getName());
        // E.g. two feeds both named "A" with ids 3 and 7 compare below zero, so the lower id sorts
        // first.
        return byName != 0 ? byName : Integer.compare(groupId, another.groupId);
    }
}
