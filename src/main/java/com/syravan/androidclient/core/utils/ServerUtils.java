/*
 * Keeps the current server URL and its matching environment in static state shared by the whole
 * process. The static initializer derives the environment from the default production URL, so
 * getServerEnv reports PRODUCTION from the first use, not UNKNOWN. setServerEnv maps an enum
 * constant to its URL and goes through setServerURL. That method rejects empty, production and
 * pre-release URLs, then stores the URL, recomputes the environment and passes the URL to the
 * network module, so at runtime only the other listed servers or custom URLs can be switched to.
 */
package com.syravan.androidclient.core.utils;

import android.text.TextUtils;

import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.logger.Clog;

/**
 * Utility to ease getting and setting the various server environments.
 * This holds the current server URL and exposes a {@link ServerEnvType} type to represent this URL.
 * Switching the URL also passes it on to the network module.
 */
public final class ServerUtils {

    //region Static Members. This small singleton holds the current server URL in a global state.

    /**
     * Enum used to abstract away the hardcoded server URL constants below.
     */
    public enum ServerEnvType {
        CUSTOM("custom"),
        UNKNOWN("unknown"),
        PRODUCTION("production"),
        PRERELEASE("prerelease"),
        VERIFY("verify"),
        STAGING("staging"),
        DEMO("demo"),
        ULTRA("ultra"),
        JAMAL("devone"),
        JEFF("devtwo");

        /**
         * Lower-case label kept with each constant and returned by getShortName; for two constants
         * the label is not the constant's own name.
         */
        private final String mShortName;

        private ServerEnvType(String shortName) {
            mShortName = shortName;
        }

        public String getShortName() {
            return mShortName;
        }
    }

    public static final String PRODUCTION_SERVER = "https://app.vendor.example/";
    public static final String PRERELEASE_SERVER = "https://pre-release.vendor.example/";
    public static final String STAGING_SERVER = "https://app.staging.vendor.example/";
    public static final String VERIFY_SERVER = "https://verify.staging.vendor.example/";
    public static final String DEMO_SERVER = "https://demo.staging.vendor.example/";
    public static final String ULTRA_SERVER = "https://ultra.staging.vendor.example/";
    public static final String JAMAL_SERVER = "https://devone.staging.vendor.example/";
    public static final String JEFF_SERVER = "https://devtwo.staging.vendor.example/";

    /**
     * This UNKNOWN value is replaced during class initialization: static initializers run in
     * textual order, so sServerURL is already set when the static block calls establishServerEnv.
     */
    private static ServerEnvType sServerEnv = ServerEnvType.UNKNOWN;
    private static String sServerURL = PRODUCTION_SERVER;

    static {
        establishServerEnv();
    }

    //endregion

    //region Helper Members

    // "private" constructor to prevent instantiation
    private ServerUtils() {
    }

    /**
     * A String switch compares with equals, so only an exact match of a known URL picks its
     * environment; for example the staging URL without its trailing "/" is classified as CUSTOM.
     */
    private static void establishServerEnv() {
        if (TextUtils.isEmpty(sServerURL)) {
            sServerEnv = ServerEnvType.UNKNOWN;
        } else {
            switch (sServerURL) {
                case DEMO_SERVER:
                    sServerEnv = ServerEnvType.DEMO;
                    break;

                case ULTRA_SERVER:
                    sServerEnv = ServerEnvType.ULTRA;
                    break;

                case JAMAL_SERVER:
                    sServerEnv = ServerEnvType.JAMAL;
                    break;

                case PRERELEASE_SERVER:
                    sServerEnv = ServerEnvType.PRERELEASE;
                    break;

                case STAGING_SERVER:
                    sServerEnv = ServerEnvType.STAGING;
                    break;

                case VERIFY_SERVER:
                    sServerEnv = ServerEnvType.VERIFY;
                    break;

                case JEFF_SERVER:
                    sServerEnv = ServerEnvType.JEFF;
                    break;

                case PRODUCTION_SERVER:
                    sServerEnv = ServerEnvType.PRODUCTION;
                    break;

                default:
                    sServerEnv = ServerEnvType.CUSTOM;
                    break;
            }
        }
    }

    public static ServerEnvType getServerEnv() {
        return sServerEnv;
    }

    /**
     * Only the six listed non-production environments change anything; PRERELEASE, PRODUCTION,
     * CUSTOM and UNKNOWN just log and leave the URL and environment as they were, and a null
     * argument throws NullPointerException from the enum switch.
     */
    public static void setServerEnv(ServerEnvType serverEnv) {
        switch (serverEnv) {
            case DEMO:
                ServerUtils.setServerURL(DEMO_SERVER);
                break;

            case ULTRA:
                ServerUtils.setServerURL(ULTRA_SERVER);
                break;

            case JAMAL:
                ServerUtils.setServerURL(JAMAL_SERVER);
                break;

            case JEFF:
                ServerUtils.setServerURL(JEFF_SERVER);
                break;

            case VERIFY:
                ServerUtils.setServerURL(VERIFY_SERVER);
                break;

            case STAGING:
                ServerUtils.setServerURL(STAGING_SERVER);
                break;

            case PRERELEASE:
                Clog.e("Cannot change to pre-release server in runtime. This is only allowed at build time.");
                break;

            case PRODUCTION:
                Clog.e("Cannot change to production server in runtime. This is only allowed at build time.");
                break;

            default:
                Clog.e("Naughty Naughty! Something tried to do bad stuff our server environment!");
                break;
        }
    }

    public static String getServerURL() {
        return sServerURL;
    }

    /**
     * Empty, production and pre-release URLs are refused with a log and leave all state untouched;
     * those checks ignore case.
     */
    public static void setServerURL(String serverURL) {
        if (TextUtils.isEmpty(serverURL)) {
            Clog.e("Naughty Naughty! Something tried to nullify our server environment!");
        } else if (serverURL.equalsIgnoreCase(PRODUCTION_SERVER)) {
            Clog.e("Cannot change to production server in runtime. This is only allowed at build time.");
        } else if (serverURL.equalsIgnoreCase(PRERELEASE_SERVER)) {
            Clog.e("Cannot change to pre-release server in runtime. This is only allowed at build time.");
        } else {
            Clog.d("Switching to server: " + serverURL);
            ServerUtils.sServerURL = serverURL;
            // The URL must be stored before this call, because establishServerEnv reads
            // sServerURL; the network module then receives the same stored value.
            establishServerEnv();
            CogNet.setServerUrl(ServerUtils.sServerURL);
        }
    }

    //endregion


}
