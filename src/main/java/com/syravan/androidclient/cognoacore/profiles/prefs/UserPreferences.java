/*
 * Reads and writes four user values, the id, name, email and auth token, through an injected
 * ObscuredSharedPreferences store under fixed keys. Each setter opens a new editor and applies one
 * change.
 */
package com.syravan.androidclient.cognoacore.profiles.prefs;

import com.syravan.androidclient.cognoacore.utils.ObscuredSharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserPreferences {

    /**
     * Renaming a key string makes values already saved under the old name unreadable.
     */
    private static final String KEY_USER_ID = "PREF_KEY_USER_ID";
    private static final String KEY_USER_NAME = "PREF_KEY_USER_NAME";
    private static final String KEY_USER_EMAIL = "PREF_KEY_USER_EMAIL";
    private static final String KEY_AUTH_TOKEN = "PREF_KEY_AUTH_TOKEN";

    private ObscuredSharedPreferences prefs;

    @Inject
    public UserPreferences(ObscuredSharedPreferences preferences) {
        prefs = preferences;
    }


    public int getUserId() {
        // Returns -1 when no id has been stored.
        return prefs.getInt(KEY_USER_ID, -1);
    }

    public void setUserId(int userId) {
        prefs.edit().putInt(KEY_USER_ID, userId).apply();
    }

    /**
     * Returns null when no name has been stored; the email getter below behaves the same way.
     */
    public String getKeyUserName() {
        return prefs.getString(KEY_USER_NAME, null);
    }

    public void setUserName(String userName) {
        prefs.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public String getKeyUserEmail() {
        return prefs.getString(KEY_USER_EMAIL, null);
    }

    public void setUserEmail(String userEmail) {
        prefs.edit().putString(KEY_USER_EMAIL, userEmail).apply();
    }


    public String getUserAuthToken() {
        return prefs.getString(KEY_AUTH_TOKEN, null);
    }

    public void setUserAuthToken(String token) {
        prefs.edit().putString(KEY_AUTH_TOKEN, token).apply();
    }

    /**
     * After removal, getUserAuthToken falls back to its default and returns null.
     */
    public void removeUserAuthToken() {
        prefs.edit().remove(KEY_AUTH_TOKEN).apply();
    }


}
