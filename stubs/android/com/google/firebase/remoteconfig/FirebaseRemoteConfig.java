// Stand-in for the unserved Firebase Remote Config (com.google.firebase:firebase-config): only the members this app calls.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote key/value configuration held in memory. Values go through three stages as with the
 * service: published (by setValueForTest, the console's part), fetched (fetch) and active
 * (activate); the getters read the active ones. With nothing published it answers as an empty
 * config: every number is 0.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig sInstance;

    /** What the console has published; only setValueForTest writes here. */
    private static final Map<String, Long> sPublished = new HashMap<>();

    private final Map<String, Long> mFetched = new HashMap<>();
    private final Map<String, Long> mActive = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    /** The one instance of the default app. */
    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance() {
        // The real getInstance throws IllegalStateException without an initialized default
        // FirebaseApp; this stub needs none.
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /**
     * TEST HOOK (the app never calls it): publishes a value as the console would. The app sees it
     * after its next fetch and activate.
     */
    public static void setValueForTest(@NonNull String key, long value) {
        synchronized (sPublished) {
            sPublished.put(key, value);
        }
    }

    /**
     * Fetches the published values, without making them active. There is no service here to
     * spare, so every fetch reads them whatever the cache expiration (in seconds) says.
     */
    @NonNull
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        synchronized (sPublished) {
            synchronized (this) {
                mFetched.clear();
                mFetched.putAll(sPublished);
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Makes the last fetched values the active ones. The task's result says whether that changed
     * anything.
     */
    @NonNull
    public synchronized Task<Boolean> activate() {
        // Unlike here, the real activate answers true for any fetch newer than the last
        // activation, even with equal values.
        boolean changed = !mActive.equals(mFetched);
        mActive.clear();
        mActive.putAll(mFetched);
        return Tasks.forResult(changed);
    }

    /** The active value of the key, or 0 when it has none. */
    public synchronized long getLong(@NonNull String key) {
        Long value = mActive.get(key);
        return value == null ? 0L : value;
    }
}
