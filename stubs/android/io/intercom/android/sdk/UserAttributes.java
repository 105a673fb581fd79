// Stand-in for the unserved Intercom SDK (io.intercom.android:intercom-sdk): only the members this app calls.
package io.intercom.android.sdk;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/** Attributes to set on the Intercom user, built with a Builder. */
public class UserAttributes {

    private final Map<String, Object> mCustomAttributes;

    private UserAttributes(Map<String, Object> customAttributes) {
        mCustomAttributes = customAttributes;
    }

    Map<String, Object> getCustomAttributes() {
        return mCustomAttributes;
    }

    public static class Builder {

        private final Map<String, Object> mCustomAttributes = new HashMap<>();

        /** Sets an attribute of the workspace's own, replacing one of the same name. */
        @NonNull
        public Builder withCustomAttribute(@NonNull String key, Object value) {
            mCustomAttributes.put(key, value);
            return this;
        }

        @NonNull
        public UserAttributes build() {
            return new UserAttributes(new HashMap<>(mCustomAttributes));
        }
    }
}
