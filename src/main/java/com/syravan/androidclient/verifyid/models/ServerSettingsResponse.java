/*
 * Holds the server settings JSON, which Gson maps by the @SerializedName keys: a primary bucket
 * and region, a separate bucket and region for identity uploads, and an access key pair.
 * UploadIDActivity's settings handler reads every getter and copies the values into S3Utils.
 */
package com.syravan.androidclient.verifyid.models;

import com.google.gson.annotations.SerializedName;

public class ServerSettingsResponse {
  @SerializedName("bucket")
  private String primaryBucket;

  @SerializedName("region")
  private String primaryRegion;

  @SerializedName("client_keys")
  private ClientKeys awsCredentials;

  @SerializedName("research_identities")
  private IdentitiesDestination identitiesDestination;

  public String getPrimaryBucket() {
    return primaryBucket;
  }

  public String getPrimaryRegion() {
    return primaryRegion;
  }

  public ClientKeys getClientKeys() {
    return awsCredentials;
  }

  public IdentitiesDestination getIdentitiesDestination() {
    return identitiesDestination;
  }

  /**
   * Nested under the "research_identities" key, and its "bucket" and "region" reuse the top-level
   * JSON names, so only the nesting tells the two pairs apart.
   */
  public class IdentitiesDestination {
    @SerializedName("bucket")
    private String identitiesBucket;

    @SerializedName("region")
    private String identitiesRegion;

    public String getIdentitiesBucket() {
      return identitiesBucket;
    }

    public String getIdentitiesRegion() {
      return identitiesRegion;
    }
  }

  public class ClientKeys {
    @SerializedName("access_key_id")
    private String accessKey;

    @SerializedName("secret_access_key")
    private String secretKey;

    public String getAccessKey() {
      return accessKey;
    }

    public String getSecretKey() {
      return secretKey;
    }
  }
}
