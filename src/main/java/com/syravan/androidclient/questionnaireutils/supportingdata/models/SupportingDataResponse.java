/*
 * Gson model for the supporting-data response, mapping the JSON keys title, answer_data and
 * video_data onto fields through @SerializedName so the Java names can differ from the wire names.
 * Any key missing from the JSON leaves its field null, and the setters allow building an instance
 * by hand.
 */
package com.syravan.androidclient.questionnaireutils.supportingdata.models;

import com.google.gson.annotations.SerializedName;

public class SupportingDataResponse {
    @SerializedName("title")
    private String title;

    @SerializedName("answer_data")
    private AnswerData answerData;

    @SerializedName("video_data")
    private VideoData videoData;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAnswerData(AnswerData answerData) {
        this.answerData = answerData;
    }

    public AnswerData getAnswerData() {
        return answerData;
    }

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }

    public VideoData getVideoData() {
        return videoData;
    }
}
