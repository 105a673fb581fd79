/*
 * Plain Gson model: each field is filled from the JSON key in its SerializedName, so renaming a
 * field is harmless but the annotation values must match the server's keys. Absent keys leave id
 * at 0 and the strings null. Being Serializable, a Video can be passed whole as an Intent or
 * Bundle extra.
 */
package com.syravan.androidclient.core.video.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of a submission: its scenario, how far its upload got ("complete" when done) and
 * where it can be played.
 */
public class Video implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("scenario")
    private String scenario;
    @SerializedName("upload_status")
    private String uploadStatus;
    @SerializedName("url")
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
