/*
 * Holds the state of one file upload: the source path, the target name and bucket, a
 * classification, byte counters and an int status code. Callers fill it entirely through setters,
 * and nothing here changes one field when another is set. The status starts at not-started and
 * changes only when a caller sets it. isVideoData reports whether either the submission id or the
 * video id has moved off its -1 default.
 */
package com.syravan.androidclient.core.s3upload.models;

public class UploadData {

    /**
     * These codes do not follow the upload's order (in-progress is 1, not-started is 5), so
     * compare them for equality only, never as a range.
     */
    public static final int UPLOAD_INIT_FAILED   = 2;
    public static final int UPLOAD_IN_PROGRESS   = 1;
    public static final int UPLOAD_FAILED        = 3;
    public static final int UPLOAD_COMPLETE      = 4;
    public static final int UPLOAD_NOT_STARTED   = 5;

    private int observerId;
    private String s3Bucket;
    private String fileAbsolutePath;
    private String uploadFileName;
    private String classification;
    /**
     * Byte counts are long so files larger than Integer.MAX_VALUE bytes still fit.
     */
    private long totalBytes;
    private long currentBytes;
    private int status = UPLOAD_NOT_STARTED;

    /**
     * -1 means the id is unset, and isVideoData relies on this, so a real id of -1 would read as
     * absent.
     */
    private int submissionId = -1;
    private int videoId = -1;

    public void setObserverId(int observerId) { this.observerId = observerId; }
    public int getObserverId() { return observerId; }

    public void setS3Bucket(String s3Bucket) { this.s3Bucket = s3Bucket; }
    public String getS3Bucket() { return s3Bucket; }

    public String getFileAbsolutePath() { return fileAbsolutePath; }
    public void setFileAbsolutePath(String fileAbsolutePath) { this.fileAbsolutePath = fileAbsolutePath; }

    public void setUploadFileName(String uploadFileName) { this.uploadFileName = uploadFileName; }
    public String getUploadFileName() { return this.uploadFileName; }

    public void setClassification(String classification) { this.classification = classification; }
    public String getClassification() { return this.classification; }

    public void setTotalBytes(long startSize) { this.totalBytes = startSize; }
    public long getTotalBytes() { return totalBytes; }

    public void setCurrentBytes(long bytesUploaded) { this.currentBytes = bytesUploaded; }
    public long getCurrentBytes() { return currentBytes; }

    public void setStatus(int status) { this.status = status; }
    public int getStatus() { return this.status; }

    /**
     * True if either id is set, e.g. submissionId 7 with videoId -1 gives true, while both at -1
     * gives false.
     */
    public boolean isVideoData() { return (this.submissionId != -1 || this.videoId != -1); }

    public void setSubmissionId(int submissionId) { this.submissionId = submissionId; }
    public int getSubmissionId() { return this.submissionId; }

    public void setVideoId(int videoId) { this.videoId = videoId; }
    public int getVideoId() { return this.videoId; }

}
