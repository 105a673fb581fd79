/*
 * Gson fills redirectUrl from the reply's redirect key; it stays null when the reply has no such
 * key.
 */
package com.syravan.androidclient.verifyid.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the identities POST reply; only the redirect is read.
 */
public class CreateIdentityResponse {
  @SerializedName("redirect")
  private String redirectUrl;

  public String getRedirectUrl() {
    return redirectUrl;
  }
}
