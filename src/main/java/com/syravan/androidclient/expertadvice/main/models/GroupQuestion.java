/*
 * Holds one group question, filled through setters: its id, text, label, creation time as a raw
 * string, and its answers. The answers list is stored and returned by reference, never copied, so
 * edits to that list show in the question.
 */
package com.syravan.androidclient.expertadvice.main.models;

import java.util.ArrayList;

/**
 * A question of an advice group with its answers in server order.
 */
public class GroupQuestion {
    private int mId;
    private String mText;
    private String mLabel;
    private String mCreatedAt;
    private ArrayList<GroupAnswer> mAnswers;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public ArrayList<GroupAnswer> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(ArrayList<GroupAnswer> answers) {
        mAnswers = answers;
    }
}
