/*
 * Holds one answer's id, text and creation time, set one field at a time; the creation time is
 * kept as the string it was given.
 */
package com.syravan.androidclient.expertadvice.main.models;

/**
 * An expert's answer to a group question.
 */
public class GroupAnswer {
    private int mId;
    private String mText;
    private String mCreatedAt;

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

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }
}
