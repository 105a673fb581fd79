/*
 * Collects relative endpoint paths, built from version prefixes, as compile-time constants so they
 * can be used in Retrofit annotations such as @GET. None starts with a slash, so each resolves
 * under the base URL's path.
 */
package com.syravan.androidclient.cognoanetwork;

public class SyravanEndpoints
{
    private static final String V2_API_PREFIX = "api/v2";
    private static final String V3_API_PREFIX = "api/v3";

    /**
     * Carries no version prefix, unlike the other paths.
     */
    public static final String HEALTH_CHECK = ".well-known/health-check";

    ////// Authentication endpoints
    public static final String SIGN_IN_V2 = V2_API_PREFIX + "/sign_in";
    public static final String SIGN_OUT_V2 = V2_API_PREFIX + "/sign_out";

    public static final String CREATE_ACCOUNT_V3 = V3_API_PREFIX + "/users";
    public static final String ACCESS_CODE_PATH = "access_code";
    public static final String ACCESS_CODE_V3 = V3_API_PREFIX + "/access_codes/{" + ACCESS_CODE_PATH + "}";

    ////// Profile V2 endpoints
    public static final String USER_V2 = V2_API_PREFIX + "/user";

    ///////// Videos V2 endpoints
    public static final String CREATE_VIDEO_V2 = V2_API_PREFIX + "/videos/create";
    public static final String FINISH_VIDEO_V2 = V2_API_PREFIX + "/videos/finish";
    /**
     * Ends in a slash, as DELETE_VIDEO_V2 does, so text appended to it forms a path segment after
     * it.
     */
    public static final String SUBMIT_VIDEO_V2 = V2_API_PREFIX + "/submissions/";
    public static final String DELETE_VIDEO_V2 = V2_API_PREFIX + "/videos/";

    ///////// V3 endpoints
    public static final String QUESTIONNAIRE_V3 = V3_API_PREFIX + "/assessment";
    public static final String USER_MANUAL_V3 = V3_API_PREFIX + "/legal_documents/user_manual";
    /**
     * Has no _V3 suffix but still uses the v3 prefix.
     */
    public static final String TIMELINE = V3_API_PREFIX + "/timelines";
    public static final String SUPPORTING_DATA_V3 = V3_API_PREFIX + "/assessment/supporting-data";
    public static final String CONTENTS_AS_JSON_QUERY = "?as=json";
    /**
     * The full value is "api/v3/contents/video-introduction?as=json", with the query included.
     */
    public static final String VIDEO_INTRO_CONTENT_V3 = V3_API_PREFIX + "/contents/video-introduction" + CONTENTS_AS_JSON_QUERY;
    public static final String CONTENTS_API_V3 = V3_API_PREFIX + "/contents";
    public static final String SIGNED_CONSENT_V3 = V3_API_PREFIX + "/legal_documents/signed_consent";
    public static final String LOCATIONS_V3 = V3_API_PREFIX + "/locations";
    public static final String LEGAL_DOCS_V3 = V3_API_PREFIX + "/legal_documents";

    public static final String REGISTER_FOR_PUSH_NOTIFICATIONS_V3 = V3_API_PREFIX + "/push_notifications";
}
