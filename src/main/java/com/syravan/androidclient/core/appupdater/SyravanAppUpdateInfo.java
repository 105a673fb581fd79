/*
 * Holds the outcome of a positive update check in one of two forms: a store page URL from the
 * remote-config route, or the Google Play update info from the in-app route. Each constructor
 * fills one field and sets the other to null, so callers test which getter is non-null to tell the
 * routes apart.
 */
package com.syravan.androidclient.core.appupdater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.play.core.appupdate.AppUpdateInfo;

public class SyravanAppUpdateInfo {

    private final String mStoreUrl;
    private final AppUpdateInfo mGoogleAppUpdateInfo;


    SyravanAppUpdateInfo(@NonNull String storeUrl) {
        this.mStoreUrl = storeUrl;
        this.mGoogleAppUpdateInfo = null;
    }

    SyravanAppUpdateInfo(@NonNull AppUpdateInfo googleAppUpdateInfo) {
        this.mGoogleAppUpdateInfo = googleAppUpdateInfo;
        this.mStoreUrl = null;
    }

    /**
     * @return Absolute Play Store URL of the app, or null when the info came from Google Play.
     */
    @Nullable
    public String getStoreUrl() {
        return mStoreUrl;
    }

    @Nullable
    public AppUpdateInfo getGoogleAppUpdateInfo() {
        // Null when this object was built from a store URL.
        return mGoogleAppUpdateInfo;
    }

    @Override
    public String toString() {
        return "SyravanAppUpdateInfo{" +
                "mStoreUrl='" + mStoreUrl + '\'' +
                ", mGoogleAppUpdateInfo=" + mGoogleAppUpdateInfo +
                '}';
    }

}
