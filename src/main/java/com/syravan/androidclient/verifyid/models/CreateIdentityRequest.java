/*
 * Gson writes these four fields under their snake_case names as the request body. The class has
 * setters only, so it is filled in code and serialized, never read back.
 */
package com.syravan.androidclient.verifyid.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body of the identities POST: where the uploaded ID photo is stored in S3 and what kind of
 * ID it shows.
 */
public class CreateIdentityRequest {
  @SerializedName("s3_bucket")
  private String s3Bucket;

  @SerializedName("s3_region")
  private String s3Region;

  @SerializedName("s3_key")
  private String s3Key;

  /**
   * "drivers_license", "utility_bill" or "other".
   */
  @SerializedName("id_kind")
  private String idKind;

  public void setS3Bucket(String s3Bucket) {
    this.s3Bucket = s3Bucket;
  }

  public void setS3Region(String s3Region) {
    this.s3Region = s3Region;
  }

  public void setS3Key(String s3Key) {
    this.s3Key = s3Key;
  }

  public void setIdKind(String idKind) {
    this.idKind = idKind;
  }
}
