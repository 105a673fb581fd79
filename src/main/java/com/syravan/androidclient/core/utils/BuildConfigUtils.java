/*
 * Derives every build answer from three constants. The is* methods each compare BUILD_TYPE or
 * FLAVOR with one literal, so at most one type test and at most one flavour test is true. With the
 * values here, isDebug and isEnterprise are true, canUseDebugMenu and canPerformUpdateCheck return
 * true, and the network client id is "Android 1.0".
 */
package com.syravan.androidclient.core.utils;

/**
 * Answers questions about this build: its type (debug, staging, automatedTesting, prerelease or
 * release), its flavour (enterprise or research) and its version.
 */
public final class BuildConfigUtils {

    /** The type and flavour of this build, as the build system would set them. */
    private static final String BUILD_TYPE = "debug";
    private static final String FLAVOR = "enterprise";
    /** Must match versionName in the manifest. */
    private static final String VERSION_NAME = "1.0";

    private BuildConfigUtils() {
    }

    public static boolean isDebug() {
        return "debug".equals(BUILD_TYPE);
    }

    public static boolean isStaging() {
        return "staging".equals(BUILD_TYPE);
    }

    public static boolean isAutomatedTesting() {
        return "automatedTesting".equals(BUILD_TYPE);
    }

    public static boolean isPreRelease() {
        return "prerelease".equals(BUILD_TYPE);
    }

    public static boolean isRelease() {
        return "release".equals(BUILD_TYPE);
    }

    /**
     * The comparison is case-sensitive, so "Research" would match neither flavour.
     */
    public static boolean isResearch() {
        return "research".equals(FLAVOR);
    }

    public static boolean isEnterprise() {
        return "enterprise".equals(FLAVOR);
    }

    /** The debug menu is only for builds made for the team. */
    public static boolean canUseDebugMenu() {
        return isDebug() || isStaging();
    }

    /** Automated test builds never ask for an update, which would stop the test run. */
    public static boolean canPerformUpdateCheck() {
        return !isAutomatedTesting();
    }

    public static String getAppVariant() {
        return FLAVOR;
    }

    /** "Android " and the version name, the client id every request carries. */
    public static String getClientIdForNetworkRequest() {
        // This is plain concatenation, so a version name of 2.3 would give "Android 2.3".
        return "Android " + VERSION_NAME;
    }
}
