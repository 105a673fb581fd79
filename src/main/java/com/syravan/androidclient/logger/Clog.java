/*
 * Static logging front for the whole app, built directly on android.util.Log. Most overloads use
 * the shared tag; those taking a tag string log under that tag instead. The report flag changes
 * only the text, through marked, and logException always sets it.
 */
package com.syravan.androidclient.logger;

import android.util.Log;

/**
 * The app's log. Every message goes to logcat under one tag. The boolean of the report overloads
 * asks for the message to be reported as well; this build has no crash reporter, so such messages
 * are logged with a marker that makes them easy to find.
 */
public final class Clog {

    private static final String TAG = "Syravan";
    private static final String REPORT_MARKER = "[report] ";

    private Clog() {
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    /**
     * Logs under the caller's tag, so these lines don't show up when logcat is filtered by the
     * shared tag.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(Throwable throwable, String message) {
        Log.d(TAG, message, throwable);
    }

    /**
     * Both argument orders do the same thing, so callers can use either one.
     */
    public static void d(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void i(boolean report, String message) {
        Log.i(TAG, marked(report, message));
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void w(boolean report, String message) {
        Log.w(TAG, marked(report, message));
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }

    public static void e(boolean report, String message) {
        Log.e(TAG, marked(report, message));
    }

    public static void e(boolean report, Throwable throwable, String message) {
        Log.e(TAG, marked(report, message), throwable);
    }

    public static void wtf(boolean report, String message) {
        Log.wtf(TAG, marked(report, message));
    }

    /**
     * Always marked, and the message is fixed, so the throwable's own stack trace carries the
     * details.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, marked(true, "Exception"), throwable);
    }

    /**
     * E.g. marked(true, "Upload failed") gives "[report] Upload failed"; with false the message is
     * returned unchanged.
     */
    private static String marked(boolean report, String message) {
        return report ? REPORT_MARKER + message : message;
    }
}
