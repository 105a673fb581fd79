/*
 * Wraps one SharedPreferences file and stores every value as an encrypted string: put methods turn
 * the value into text, encrypt it and store it with putString, and get methods read the string,
 * decrypt it and parse it back. The AES key is built once per instance. Encryption failures throw,
 * while decryption failures are logged and give the default.
 */
package com.syravan.androidclient.cognoacore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import com.syravan.androidclient.logger.Clog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared preferences whose values are stored encrypted, so the preferences file does not show
 * them in plain text. The key comes from the app's package name and the device's id, so the file
 * can only be read on the device that wrote it. A value that cannot be read back counts as
 * missing.
 */
public class ObscuredSharedPreferences {

    /**
     * With PKCS5 padding the ciphertext is the plaintext length rounded up to the next multiple of
     * 16, with a full extra block when it is already a multiple.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * The AES block size, and the length of the IV stored at the start of each value.
     */
    private static final int IV_LENGTH = 16;

    private final SharedPreferences mDelegate;
    private final SecretKeySpec mKey;

    private ObscuredSharedPreferences(Context context, SharedPreferences delegate) {
        mDelegate = delegate;
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // SHA-256 yields 32 bytes; the first 16 make a 128-bit AES key. If ANDROID_ID changes, the
        // key changes with it.
        mKey = new SecretKeySpec(Arrays.copyOf(sha256(context.getPackageName() + deviceId), 16),
                "AES");
    }

    /**
     * Each name is its own preferences file.
     */
    public static ObscuredSharedPreferences getPrefs(Context context, String name, int mode) {
        // Every call builds a new wrapper and derives the key again.
        return new ObscuredSharedPreferences(context, context.getSharedPreferences(name, mode));
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = decrypt(mDelegate.getString(key, null));
        // Any text but "true", ignoring case, parses as false.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public int getInt(String key, int defValue) {
        String value = decrypt(mDelegate.getString(key, null));
        // A value stored by putString that is not a whole number, such as "abc", makes parseInt
        // throw NumberFormatException.
        return value == null ? defValue : Integer.parseInt(value);
    }

    public String getString(String key, String defValue) {
        String value = decrypt(mDelegate.getString(key, null));
        return value == null ? defValue : value;
    }

    public Editor edit() {
        return new Editor(mDelegate.edit());
    }

    /**
     * Writes values encrypted. Nothing is saved until commit or apply.
     */
    public class Editor {

        private final SharedPreferences.Editor mEditor;

        private Editor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public Editor putBoolean(String key, boolean value) {
            mEditor.putString(key, encrypt(Boolean.toString(value)));
            return this;
        }

        public Editor putInt(String key, int value) {
            mEditor.putString(key, encrypt(Integer.toString(value)));
            return this;
        }

        public Editor putString(String key, String value) {
            if (value == null) {
                // Removing rather than storing means a later getString returns its defValue.
                mEditor.remove(key);
            } else {
                mEditor.putString(key, encrypt(value));
            }
            return this;
        }

        public Editor remove(String key) {
            mEditor.remove(key);
            return this;
        }

        public Editor clear() {
            mEditor.clear();
            return this;
        }

        public boolean commit() {
            return mEditor.commit();
        }

        public void apply() {
            mEditor.apply();
        }
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV for each write, so the same value stores as a different string
            // every time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The layout is IV then ciphertext: "true" pads to 16 bytes, so 32 bytes are stored,
            // which Base64 turns into 44 characters.
            byte[] stored = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (Exception e) {
            // Unlike decrypt, a failure here is thrown rather than swallowed.
            throw new IllegalStateException("Cannot encrypt a preference", e);
        }
    }

    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // A decoded value shorter than 16 bytes fails here and lands in the catch.
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, too few bytes or a failed padding check all end here, so the getters
            // fall back to their defaults.
            Clog.e(e, "Unreadable preference");
            return null;
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("SHA-256 is missing", e);
        }
    }
}
