/*
 * Holds one submission's progress, result and videos as plain fields that are set through setters
 * only, with no JSON key annotations; the class implements Serializable. Two getters do more than
 * return a field: getCreatedAt turns the stored string into text relative to now, and getVideoList
 * creates an empty list the first time it is read if none was set.
 */
package com.syravan.androidclient.core.base.models;

import android.text.format.DateUtils;

import com.syravan.androidclient.core.utils.TimeUtils;
import com.syravan.androidclient.core.video.models.Video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Submission implements Serializable {
    private int id;
    private boolean isQuestionnaireCompleted;
    private boolean isVideoCompleted;
    private String screeningResult;
    private String unscorableAt;
    private String createdAt;
    private String title;
    private String status;
    private int lastStatus;
    private List<Video> videoList;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIsQuestionnaireCompleted(boolean isQuestionnaireCompleted) {
        this.isQuestionnaireCompleted = isQuestionnaireCompleted;
    }

    public boolean getIsQuestionnaireCompleted() {
        return this.isQuestionnaireCompleted;
    }

    public void setIsVideoCompleted(boolean isVideoCompleted) {
        this.isVideoCompleted = isVideoCompleted;
    }

    public boolean getIsVideoCompleted() {
        return this.isVideoCompleted;
    }

    public void setScreeningResult(String screeningResult) {
        this.screeningResult = screeningResult;
    }

    public String getScreeningResult() {
        return this.screeningResult;
    }

    public void setUnscorableAt(String unscorableAt) {
        this.unscorableAt = unscorableAt;
    }

    public String getUnscorableAt() {
        return unscorableAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Getter and setter are asymmetric: setCreatedAt stores the raw string, but this method never
     * returns it, only the text that TimeUtils.convertUTCDateToLong and DateUtils derive from it.
     * Code that needs the original value cannot read it back from here.
     */
    public String getCreatedAt() {
        // creation time shown relative to now
        return DateUtils.getRelativeTimeSpanString(TimeUtils.convertUTCDateToLong(createdAt), System.currentTimeMillis(), 0L).toString();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }

    public List<Video> getVideoList() {
        // The empty list is stored, not just returned, so items a caller adds to it belong to this
        // submission. A null passed to setVideoList is replaced the next time this method runs.
        if(videoList == null) {
            videoList = new ArrayList<>();
        }
        return this.videoList;
    }
}
