// Stand-in for the unserved Intercom SDK (io.intercom.android:intercom-sdk): only the members this app calls.
package io.intercom.android.sdk.push;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Recognises Intercom's pushes among the app's FCM messages and takes the device's push token.
 * The service is not here: the last push handled and the last token sent are recorded for every
 * instance, so that a test can read them back.
 */
public class IntercomPushClient {

    /** Data key that names the push's sender, and the value Intercom puts there. */
    private static final String KEY_RECEIVER = "receiver";
    private static final String RECEIVER_INTERCOM = "intercom_sdk";

    private static Map<String, String> sLastHandledPush;
    private static String sLastSentToken;

    /** Whether the push data says it comes from Intercom. */
    public boolean isIntercomPush(@NonNull Map<String, String> message) {
        return RECEIVER_INTERCOM.equals(message.get(KEY_RECEIVER));
    }

    /** Takes an Intercom push (which the service would show as a conversation reply). */
    public void handlePush(@NonNull Application application, @NonNull Map<String, String> message) {
        synchronized (IntercomPushClient.class) {
            sLastHandledPush = new HashMap<>(message);
        }
    }

    /** Gives Intercom the device's FCM token, so replies can be pushed to it. */
    public void sendTokenToIntercom(@NonNull Application application, @NonNull String token) {
        synchronized (IntercomPushClient.class) {
            sLastSentToken = token;
        }
    }

    /** A copy of the data of the last push handled, or null. */
    @Nullable
    public static synchronized Map<String, String> getLastHandledPush() {
        return sLastHandledPush == null ? null : new HashMap<>(sLastHandledPush);
    }

    /** The last token sent to Intercom, or null. */
    @Nullable
    public static synchronized String getLastSentToken() {
        return sLastSentToken;
    }
}
