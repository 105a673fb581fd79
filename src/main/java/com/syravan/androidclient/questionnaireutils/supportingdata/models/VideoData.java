/*
 * Gson model for the video section of the supporting-data response: header text, highlight and
 * image strings, a list of VideoContent entries and a list of Video items. Gson fills the fields
 * by the keys in each @SerializedName, and the setters allow building one by hand.
 */
package com.syravan.androidclient.questionnaireutils.supportingdata.models;

import com.syravan.androidclient.core.video.models.Video;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoData {
    @SerializedName("title")
    private String title;

    @SerializedName("header_text")
    private String headerText;

    @SerializedName("header_highlight")
    private String headerHighlight;

    @SerializedName("image")
    private String image;

    @SerializedName("video_content")
    private List<VideoContent> contentList;

    @SerializedName("videos")
    private List<Video> videoList;

    /**
     * Gson uses this no-argument constructor before setting fields, so when the JSON has no videos
     * key getVideoList returns an empty list. contentList gets no default and stays null when
     * video_content is absent.
     */
    public VideoData() {
        videoList = new ArrayList<>();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderHighlight(String headerHighlight) {
        this.headerHighlight = headerHighlight;
    }

    public String getHeaderHighlight() {
        return headerHighlight;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setContentList(List<VideoContent> contentList) {
        this.contentList = contentList;
    }

    public List<VideoContent> getContentList() {
        return contentList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }
}
