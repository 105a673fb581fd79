/*
 * Holds one advice group as filled through its setters; nothing here parses JSON. The questions
 * list is kept by reference, so a caller that changes the list after setQuestions changes the
 * group too.
 */
package com.syravan.androidclient.expertadvice.main.models;

import java.util.ArrayList;

/**
 * An expert advice group with its answered questions, as listed by GET api/parent/groups.
 */
public class Group {
    private int mId;
    private String mName;
    private String mUrlName;
    private int mMemberCount;
    /**
     * Kept as the raw string it was set with; no date parsing happens here.
     */
    private String mCreatedAt;
    /**
     * Whether the current user is subscribed; false until set.
     */
    private boolean mIsSubscribed;
    /**
     * Null until setQuestions is called.
     */
    private ArrayList<GroupQuestion> mQuestions;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * The group's name in share links.
     */
    public String getUrlName() {
        return mUrlName;
    }

    public void setUrlName(String urlName) {
        mUrlName = urlName;
    }

    public int getMemberCount() {
        return mMemberCount;
    }

    public void setMemberCount(int memberCount) {
        mMemberCount = memberCount;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public boolean getIsSubscribed() {
        return mIsSubscribed;
    }

    public void setIsSubscribed(boolean isSubscribed) {
        mIsSubscribed = isSubscribed;
    }

    public ArrayList<GroupQuestion> getQuestions() {
        return mQuestions;
    }

    public void setQuestions(ArrayList<GroupQuestion> questions) {
        mQuestions = questions;
    }
}
