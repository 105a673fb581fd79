/*
 * Holds the S3 settings for the whole process: an access key pair, plus a bucket and region for a
 * primary store and for an identities store. It is a lazily created singleton built with
 * double-checked locking. Callers set values through the setters and then call getAWSCredentials,
 * which builds a credentials object from the key pair and caches it. clearS3Credentials sets every
 * field back to null, including that cache. getPrefix returns the upload directory constant.
 */
package com.syravan.androidclient.core.s3upload.utils;

import com.amazonaws.auth.BasicAWSCredentials;

public final class S3Utils {

    public static final String S3_UPLOAD_DIR        = "fuploads/";
    public static final String SYRAVAN_S3_PREFIX    = "/syravan_";
    public static final String SYRAVAN_S3_DIRECTORY  = "SYRAVAN";


    /**
     * volatile is required for the double-checked locking, so other threads never see a partly
     * constructed instance.
     */
    private static volatile S3Utils sInstance;
    private static Object mutex = new Object();

    /**
     * Built on the first getAWSCredentials call and reused after that. Setting new keys does not
     * rebuild it; only clearS3Credentials drops it.
     */
    private BasicAWSCredentials sAWSCredentials = null;
    private String sS3AccessKey;
    private String sS3SecretAccess;

    private String sS3PrimaryBucket;
    private String sS3PrimaryRegion;

    private String sS3IdentitiesBucket;
    private String sS3IdentitiesRegion;

    private S3Utils(){
        clearS3Credentials();
    }

    /**
    * Access to singleton S3Utils class
    */
    public static S3Utils getInstance()
    {
        // Reads the volatile field once into a local, so the common path after creation takes no
        // lock.
        S3Utils result = sInstance;
        if (result == null) {
            synchronized (mutex) {
                // Checks again inside the lock, because another thread may have created the
                // instance while this one was waiting.
                result = sInstance;
                if (result == null)
                    sInstance = result = new S3Utils();
            }
        }

        return result;
    }

    public BasicAWSCredentials getAWSCredentials() {
        if( sAWSCredentials == null ){
            // Uses whatever keys are set at the moment of the first call after creation or after a
            // clear.
            sAWSCredentials = new BasicAWSCredentials(sS3AccessKey, sS3SecretAccess);
        }
        return sAWSCredentials;
    }

    public void clearS3Credentials() {

        // Clearing the cache means the next getAWSCredentials call builds from newly set keys.
        sAWSCredentials = null;

        sS3AccessKey = null;
        sS3SecretAccess = null;

        sS3PrimaryBucket = null;
        sS3PrimaryRegion = null;

        sS3IdentitiesBucket = null;
        sS3IdentitiesRegion = null;
    }

    public void setS3AccessKey(String sS3AccessKey) {
        this.sS3AccessKey = sS3AccessKey;
    }

    public String getS3AccessKey() {
        return sS3AccessKey;
    }

    public void setS3SecretAccess(String sS3SecretAccess) {
        this.sS3SecretAccess = sS3SecretAccess;
    }

    public String getS3SecretAccess() {
        return sS3SecretAccess;
    }

    public void setS3PrimaryBucket(String sS3PrimaryBucket) {
        this.sS3PrimaryBucket = sS3PrimaryBucket;
    }

    public String getS3PrimaryBucket() { return sS3PrimaryBucket; }

    public void setS3PrimaryRegion(String sS3PrimaryRegion) {
        this.sS3PrimaryRegion = sS3PrimaryRegion;
    }

    public String getS3PrimaryRegion() {
        return sS3PrimaryRegion;
    }

    public void setS3IdentitiesBucket(String sS3IdentitiesBucket) {
        this.sS3IdentitiesBucket = sS3IdentitiesBucket;
    }

    public String getS3IdentitiesBucket() {
        return sS3IdentitiesBucket;
    }

    public void setS3IdentitiesRegion(String sS3IdentitiesRegion) {
        this.sS3IdentitiesRegion = sS3IdentitiesRegion;
    }

    public String getS3IdentitiesRegion() {
        return sS3IdentitiesRegion;
    }

    public String getPrefix(){
        // Returns only the upload directory, "fuploads/".
        return new StringBuilder()
                .append(S3_UPLOAD_DIR)
                .toString();
    }
}
