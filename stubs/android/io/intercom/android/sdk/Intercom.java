// Stand-in for the unserved Intercom SDK (io.intercom.android:intercom-sdk): only the members this app calls.
package io.intercom.android.sdk;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The Intercom messaging client. The service and its messenger screens are not here: the client
 * records what it was asked (user, attributes, messenger and composer) so that a test can read it
 * back through the getters.
 */
public class Intercom {

    private static Intercom sClient;

    private String mApiKey;
    private String mAppId;
    private boolean mUserRegistered;
    private final Map<String, Object> mUserAttributes = new HashMap<>();
    private int mMessengerDisplayCount;
    private String mLastComposerMessage;

    private Intercom() {
    }

    /** Sets up the client for the app's Intercom workspace. */
    public static synchronized void initialize(@NonNull Application application,
            @NonNull String apiKey, @NonNull String appId) {
        Intercom client = client();
        client.mApiKey = apiKey;
        client.mAppId = appId;
    }

    /** The one client. */
    @NonNull
    public static synchronized Intercom client() {
        if (sClient == null) {
            sClient = new Intercom();
        }
        return sClient;
    }

    /** Registers an anonymous user, so conversations can start before sign-in. */
    public synchronized void registerUnidentifiedUser() {
        mUserRegistered = true;
    }

    /** Adds the attributes to those of the current user. */
    public synchronized void updateUser(@NonNull UserAttributes userAttributes) {
        mUserAttributes.putAll(userAttributes.getCustomAttributes());
    }

    /** Opens the messenger. */
    public synchronized void displayMessenger() {
        mMessengerDisplayCount++;
    }

    /** Opens the messenger on a new message whose text starts as initialMessage. */
    public synchronized void displayMessageComposer(@NonNull String initialMessage) {
        mMessengerDisplayCount++;
        mLastComposerMessage = initialMessage;
    }

    /** Forgets the current user and its attributes. */
    public synchronized void logout() {
        mUserRegistered = false;
        mUserAttributes.clear();
    }

    /** The API key given to initialize, or null. */
    @Nullable
    public synchronized String getApiKey() {
        return mApiKey;
    }

    /** The app id given to initialize, or null. */
    @Nullable
    public synchronized String getAppId() {
        return mAppId;
    }

    /** Whether a user is registered (since the last logout). */
    public synchronized boolean isUserRegistered() {
        return mUserRegistered;
    }

    /** A copy of the current user's attributes. */
    @NonNull
    public synchronized Map<String, Object> getUserAttributes() {
        return new HashMap<>(mUserAttributes);
    }

    /** How many times the messenger was opened, with or without the composer. */
    public synchronized int getMessengerDisplayCount() {
        return mMessengerDisplayCount;
    }

    /** The initial text of the last composer opened, or null. */
    @Nullable
    public synchronized String getLastComposerMessage() {
        return mLastComposerMessage;
    }
}
