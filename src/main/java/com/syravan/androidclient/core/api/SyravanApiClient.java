/*
 * Sends backend requests through one static AsyncHttpClient shared by every instance. Each request
 * method first adds headers to that client, then starts an asynchronous GET, POST, PATCH or DELETE
 * whose outcome reaches only the caller's AsyncHttpResponseHandler; getSubmissionPDF instead
 * passes most of its headers with the request itself. The client id, app variant and OS version
 * are fixed at construction, and authenticated calls add an Authorization value built from the
 * token passed in. Headers are stored on the shared client, not on a single request, so those
 * added by one call stay in place for the requests that follow until they are added again or
 * removed. JSON bodies are built with org.json and wrapped by genEntity, and paths are joined to
 * the server URL by getAbsoluteUrl.
 */
package com.syravan.androidclient.core.api;

import android.content.Context;

import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.core.utils.OSInfoUtils;
import com.syravan.androidclient.core.utils.ServerUtils;
import com.syravan.androidclient.core.utils.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry only header values; the HTTP client they send through is static, so every
 * instance and every call shares the same headers, retry rule and timeout.
 */
@Deprecated
public class SyravanApiClient {
    private static final String HEADER_ACCEPT = "Accept";
    private static final String HEADER_AUTH_TOKEN = "Authorization";
    private static final String HEADER_CLIENT_ID = "X-Syravan-Client-ID";
    private static final String HEADER_APP_VARIANT = "X-Syravan-App-Variant";
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_ANDROID_OS_VERSION = "X-Syravan-OS-Version";

    /**
     * Kept only so getSubmissionPDF can pass a context to the request; the other methods use the
     * context given by their callers.
     */
    private Context mContext;
    /**
     * Computed once in the constructor, so a change to the app version name is only picked up by a
     * new instance.
     */
    private String mClientId;
    private String mAppVariant;
    private String mAndroidOSVersion;

    // NOTE: Ideally all static, mutable fields should be avoided to avoid destructive multi-threaded access
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Each construction sets the retry rule and timeout again on the shared static client.
     */
    public SyravanApiClient(Context context) {
        mContext = context;
        // The client id is "Android " followed by the app version name, for example "Android
        // 3.2.1". The User-Agent header then becomes "Syravan/Android 3.2.1".
        mClientId = String.format("Android %s", Util.getAppVersionName(mContext));
        // Read once here and then reused for every header this instance adds.
        mAppVariant = BuildConfigUtils.getAppVariant();
        // Read once here and then reused for every header this instance adds.
        mAndroidOSVersion = OSInfoUtils.getAndroidOSVersionForNetworkRequest();

        // 1. Automatically retry requests if they fail due to an IOException.
        AsyncHttpClient.allowRetryExceptionClass(IOException.class);

        // 2. Extend the response timeout
        client.setResponseTimeout(60000);
    }

    public String getClientId() {
        return mClientId;
    }

    /**
     * Replaces the static client for all instances, not just this one. A client set here only gets
     * the 60 second timeout if an instance is constructed after the call.
     */
    public void setClient(AsyncHttpClient mock) {
        client = mock;
    }

    /**
     * Plain concatenation with no separator added, so the relative paths here only form a correct
     * URL when the server URL ends in a slash. For example, a base ending in "/" plus
     * "api/v2/user" gives ".../api/v2/user".
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        return ServerUtils.getServerURL() + relativeUrl;
    }

    /**
     * Adds the four identifying headers to the shared client. For a client id of "Android 3.2.1",
     * User-Agent becomes "Syravan/Android 3.2.1".
     */
    private void setCommonHeaders() {
        client.addHeader(HEADER_CLIENT_ID, mClientId);
        client.addHeader(HEADER_APP_VARIANT, mAppVariant);
        client.addHeader(HEADER_USER_AGENT, "Syravan/" + mClientId);
        client.addHeader(HEADER_ANDROID_OS_VERSION, mAndroidOSVersion);
    }

    /**
     * Adds Accept and the common headers first, then Authorization. For a token "abc123" the value
     * sent is Token token="abc123". The token is not checked, so a null token is formatted as the
     * text "null".
     */
    private void setHeaders(String authToken) {
        setHeadersWithoutAuthToken();
        client.addHeader(HEADER_AUTH_TOKEN, String.format("Token token=\"%s\"", authToken));
    }

    /**
     * Used on its own only by getSearchResults. It adds no Authorization, but it also does not
     * remove an Authorization value that an earlier call left on the shared client.
     */
    private void setHeadersWithoutAuthToken() {
        client.addHeader(HEADER_ACCEPT, "application/json");
        setCommonHeaders();
    }

    /**
     * Adds exactly the headers setHeaders adds; the API version is carried only by the URL path
     * each caller passes.
     */
    private void setHeadersV2(String authToken) {
        setHeaders(authToken);
    }

    /**
     * Also identical to setHeaders; the version again lives only in the URL path.
     */
    private void setHeadersV3(String authToken) {
        setHeaders(authToken);
    }

    /**
     * Serialises the payload with JSONObject.toString and encodes it as UTF-8, so non-ASCII text
     * in field values reaches the server intact. The entity is labelled application/json.
     */
    private static StringEntity genEntity(JSONObject payload) {
        StringEntity entity = new StringEntity(payload.toString(), StandardCharsets.UTF_8);
        entity.setContentEncoding(StandardCharsets.UTF_8.name());
        entity.setContentType("application/json");
        return entity;
    }

    @Deprecated
    public void signOut(Context context, String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        // The DELETE sends no body: the entity is null and only the content type is given.
        setHeaders(authToken);
        client.delete(context, getAbsoluteUrl("api/v2/sign_out"), null, "application/json", responseHandler);
    }

    public void submitVideoData(Context context, String authToken, Map<String, String> data, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeaders(authToken);

        JSONObject requestBody = new JSONObject();
        // The map becomes a nested object, giving a body like {"video":{"key":"value"}}. Map
        // values are sent as strings.
        requestBody.put("video", new JSONObject(data));
        client.post(context, getAbsoluteUrl("api/parent/videos"), genEntity(requestBody), "application/json", responseHandler);
    }

    public void getProfileList(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeaders(authToken);
        client.get(getAbsoluteUrl("api/parent/profiles"), responseHandler);
    }

    public void getSubmissionData(String authToken, String submissionId, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeaders(authToken);
        // The id is joined after a slash, so "42" requests ".../api/parent/submissions/42". The id
        // is not encoded, so any reserved characters in it become part of the path.
        client.get(getAbsoluteUrl("api/parent/submissions") + "/" + submissionId, responseHandler);
    }

    public void getServerSettings(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeaders(authToken);
        client.get(getAbsoluteUrl("api/server_settings"), responseHandler);
    }

    public void getGroups(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeaders(authToken);
        client.get(getAbsoluteUrl("api/parent/groups"), responseHandler);
    }

    public void saveGroupMembership(Context context, String authToken, JSONArray groupIds, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeaders(authToken);

        JSONObject requestBody = new JSONObject();
        // The body is wrapped under "data", giving {"data":{"group_ids":[3,5]}} for ids 3 and 5.
        requestBody.put("group_ids", groupIds);

        JSONObject params = new JSONObject();
        params.put("data", requestBody);

        StringEntity entity = new StringEntity(params.toString());
        entity.setContentEncoding(StandardCharsets.UTF_8.name());
        entity.setContentType("application/json");

        // The body sent is the one built by genEntity from params.
        client.post(context, getAbsoluteUrl("api/parent/groups/update"), genEntity(params), "application/json", responseHandler);
    }

    public void saveUserQuestion(Context context, String authToken, int profileId, String question, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeaders(authToken);

        JSONObject requestBody = new JSONObject();
        // Sent as {"data":{"profile_id":7,"question":"..."}}. The numeric id stays a JSON number.
        requestBody.put("profile_id", profileId);
        requestBody.put("question", question);

        JSONObject params = new JSONObject();
        params.put("data", requestBody);

        StringEntity entity = new StringEntity(params.toString());
        entity.setContentEncoding(StandardCharsets.UTF_8.name());
        entity.setContentType("application/json");

        // The body sent is the one built by genEntity from params.
        client.post(context, getAbsoluteUrl("api/parent/user_questions"), genEntity(params), "application/json", responseHandler);
    }

    public void startActivity(Context context, String authToken, int activityId, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeaders(authToken);
        // The id is appended after the trailing slash, so activity 7 posts to
        // ".../api/parent/activities/start/7" with no body.
        client.post(context, getAbsoluteUrl("api/parent/activities/start/") + activityId, null, "application/json", responseHandler);
    }

    public void getSearchResults(String searchTerm, AsyncHttpResponseHandler responseHandler) throws Exception {
        // -1 is the value that means "no group", so this overload searches without a group filter.
        getSearchResults(searchTerm, -1, responseHandler);
    }

    public void getSearchResults(String searchTerm, int groupId, AsyncHttpResponseHandler responseHandler) throws Exception {
        // Search uses only the unauthenticated header set.
        setHeadersWithoutAuthToken();

        RequestParams params = new RequestParams();
        params.put("q", searchTerm);

        // With groupId -1 only "q" is sent; with groupId 12 the query gets both q and group_id=12.
        // The -1 check is the only thing that leaves out the group filter.
        if (groupId != -1) {
            params.put("group_id", groupId);
        }

        // RequestParams are encoded into the query string of this GET.
        client.get(getAbsoluteUrl("api/parent/groups/search"), params, responseHandler);
    }

    public void createVideo(Context context, String authToken, JSONObject video, boolean submit, boolean async, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);

        JSONObject data = new JSONObject();
        // Produces {"video":{...},"submit":true,"async":false} for submit=true and async=false.
        // The video object is placed in the body as it is given.
        data.put("video", video);
        data.put("submit", submit);
        data.put("async", async);
        client.post(context, getAbsoluteUrl("api/v2/videos/create"), genEntity(data), "application/json", responseHandler);
    }

    public void finishVideo(Context context, String authToken, int videoId, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);

        JSONObject requestBody = new JSONObject();
        requestBody.put("id", videoId);
        // Sent as {"id":videoId}. The server is told which video is finished through the body, not
        // the path.
        client.post(context, getAbsoluteUrl("api/v2/videos/finish"), genEntity(requestBody), "application/json", responseHandler);
    }

    public void getCurrentUser(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        client.get(getAbsoluteUrl("api/v2/user"), responseHandler);
    }

    public void saveCurrentProfile(Context context, String authToken, int currentProfileId, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);

        JSONObject requestBody = new JSONObject();
        requestBody.put("current_profile_id", currentProfileId);

        // Posts to the same path as saveGuardianInfo and saveCurrentProfileIdV2, but builds the
        // {"current_profile_id":n} body itself.
        client.post(context, getAbsoluteUrl("api/v2/user"), genEntity(requestBody), "application/json", responseHandler);
    }

    public void optIn(Context context, String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        client.post(context, getAbsoluteUrl("api/v2/user/opt-in"), null, "application/json", responseHandler);
    }

    public void submitSubmission(Context context, String authToken, int submissionId, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        // The id sits in the middle of the path: submission 9 posts to
        // ".../api/v2/submissions/9/submit" with no body.
        client.post(context, getAbsoluteUrl("api/v2/submissions/" + submissionId + "/submit"), null, "application/json", responseHandler);
    }

    public void deleteVideo(Context context, String authToken, int videoId, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        // Deletes by path, for example ".../api/v2/videos/15", with no body.
        client.delete(context, getAbsoluteUrl("api/v2/videos/" + videoId), null, "application/json", responseHandler);
    }

    public void getCareNavMain(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        client.get(getAbsoluteUrl("api/v2/carenav"), null, responseHandler);
    }

    public void getDevelopmentalDelaysMain(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        client.get(getAbsoluteUrl("api/v2/carenav/delays"), null, responseHandler);
    }

    public void getDevelopmentalDelays(String authToken, String delayId, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        // The delay id is concatenated without encoding, so it must already be valid in a URL
        // path.
        client.get(getAbsoluteUrl("api/v2/carenav/delays/"+delayId), null, responseHandler);
    }

    public void getSeekingHelp(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        client.get(getAbsoluteUrl("api/v2/carenav/seeking-help"), null, responseHandler);
    }

    public void getHealthcareProviders(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        client.get(getAbsoluteUrl("api/v2/carenav/providers"), null, responseHandler);
    }

    public void getTypesOfServices(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        client.get(getAbsoluteUrl("api/v2/carenav/services"), null, responseHandler);
    }

    public void getLiveCare(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        client.get(getAbsoluteUrl("api/v2/carenav/live-care"), null, responseHandler);
    }

    public void saveLiveCare(Context context, String authToken, String firstName, String lastName,
                             String email, String phone, String zipcode, String childname,
                             AsyncHttpResponseHandler responseHandler) throws Exception {
        // Each argument becomes one snake_case field of a flat JSON object. Null arguments are
        // passed to JSONObject.put as they are.
        setHeadersV2(authToken);

        JSONObject requestBody = new JSONObject();
        requestBody.put("first_name", firstName);
        requestBody.put("last_name", lastName);
        requestBody.put("email", email);
        requestBody.put("phone", phone);
        requestBody.put("zip_code", zipcode);
        requestBody.put("child_name", childname);

        client.post(context, getAbsoluteUrl("api/v2/carenav/live-care"), genEntity(requestBody), "application/json", responseHandler);
    }

    public void getGoalPick(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        client.get(getAbsoluteUrl("api/v2/goals/pick"), null, responseHandler);
    }

    public void saveGoalsPicked(Context context, String authToken, JSONArray goalCategoryIds, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);

        JSONObject requestBody = new JSONObject();
        // Sent as {"goal_category_ids":[...]} to the same path that getGoalPick reads.
        requestBody.put("goal_category_ids", goalCategoryIds);

        client.post(context, getAbsoluteUrl("api/v2/goals/pick"), genEntity(requestBody), "application/json", responseHandler);
    }

    public void getActivitiesExplore(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);
        client.get(getAbsoluteUrl("api/v2/activities/explore"), null, responseHandler);
    }

    public void saveActivitiesSelected(Context context, String authToken, JSONArray activityIds, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV2(authToken);

        JSONObject requestBody = new JSONObject();
        // Sent as {"activity_ids":[...]} to the same path that getActivitiesExplore reads.
        requestBody.put("activity_ids", activityIds);

        client.post(context, getAbsoluteUrl("api/v2/activities/explore"), genEntity(requestBody), "application/json", responseHandler);
    }

    /**
     * submissionUrl is used exactly as given, without getAbsoluteUrl, so callers must pass a full
     * URL. The request goes out with mContext rather than a caller's context.
     */
    public void getSubmissionPDF(String authToken, String submissionUrl, AsyncHttpResponseHandler responseHandler){
        // These headers travel with this one request and are not stored on the shared client.
        // Accept asks for application/pdf instead of JSON.
        Header[] headers = new Header[]{
                new BasicHeader(HEADER_AUTH_TOKEN, String.format("Token token=\"%s\"", authToken)),
                new BasicHeader(HEADER_CLIENT_ID, mClientId),
                new BasicHeader("Content-Type", "application/json"),
                new BasicHeader(HEADER_ACCEPT, "application/pdf"),
                new BasicHeader(HEADER_APP_VARIANT, mAppVariant),
                new BasicHeader(HEADER_USER_AGENT, "Syravan/" + mClientId),
                new BasicHeader(HEADER_ANDROID_OS_VERSION, mAndroidOSVersion)
        };
        // Removes the JSON Accept that earlier calls stored on the shared client, so this request
        // only sends the application/pdf Accept. Any later call that goes through
        // setHeadersWithoutAuthToken, or adds Accept itself, puts application/json back.
        client.removeHeader(HEADER_ACCEPT);
        client.get(mContext, submissionUrl, headers, null, responseHandler);
    }

    public void getImageIdsByImageType(Context context, JSONArray typeList, AsyncHttpResponseHandler responseHandler) throws JSONException {
        JSONObject requestBody = new JSONObject();
        requestBody.put("types", typeList);

        // No Authorization header is added here. Common headers are set directly, along with the
        // JSON Accept header.
        client.addHeader(HEADER_ACCEPT, "application/json");
        // Each of these is added by name on the shared client, the same as setCommonHeaders does.
        client.addHeader(HEADER_CLIENT_ID, mClientId);
        client.addHeader(HEADER_APP_VARIANT, mAppVariant);
        client.addHeader(HEADER_USER_AGENT, "Syravan/" + mClientId);
        client.addHeader(HEADER_ANDROID_OS_VERSION, mAndroidOSVersion);
        // Stored on the shared client, so this Content-Type is also present on requests made
        // afterwards, including GETs.
        client.addHeader("Content-Type", "application/json");

        // Sent as {"types":[...]}; the body is JSON-encoded, and the JSONException that put can
        // raise is the only checked exception this method declares.
        client.post(context, getAbsoluteUrl("api/v2/images/ids"), genEntity(requestBody),
                "application/json", responseHandler);
    }


    public void saveGuardianInfo(Context context, String authToken,
                                 JSONObject params, AsyncHttpResponseHandler responseHandler){
        setHeadersV2(authToken);
        // Stored on the shared client like the other headers, so it outlasts this request. The
        // caller's params become the body unchanged.
        client.addHeader("Content-Type", "application/json");
        client.post(context, getAbsoluteUrl("api/v2/user"), genEntity(params),
                "application/json", responseHandler);
    }

    public void getChildProfiles(String authToken, AsyncHttpResponseHandler responseHandler) {
        setHeadersV2(authToken);
        // Unlike the other paths, this one ends in a slash.
        client.get(getAbsoluteUrl("api/v2/profiles/"), responseHandler);
    }

    public void saveCurrentProfileIdV2(Context context, String authToken, JSONObject params,
                                     AsyncHttpResponseHandler responseHandler){
        setHeadersV2(authToken);
        // Same header handling as saveGuardianInfo, and it posts to the same path; only the
        // caller-built params differ.
        client.addHeader("Content-Type", "application/json");
        client.post(context, getAbsoluteUrl("api/v2/user"), genEntity(params),
                "application/json", responseHandler);
    }

    public void getAssessment(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV3(authToken);
        client.get(getAbsoluteUrl("api/v3/assessment"), null, responseHandler);
    }

    public void saveChildProfiles(Context context, String authToken, JSONObject params,
                                  AsyncHttpResponseHandler responseHandler) {
        setHeadersV3(authToken);
        // The prebuilt params object is the whole body; nothing wraps it.
        client.post(context, getAbsoluteUrl("api/v3/profiles"), genEntity(params), "application/json", responseHandler);
    }

    public void getConcernsChecklist(String authToken, AsyncHttpResponseHandler responseHandler){
        setHeadersV3(authToken);
        client.get(getAbsoluteUrl("api/v3/concerns"), responseHandler);
    }

    public void getRecommendedActivitiesV3(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV3(authToken);
        client.get(getAbsoluteUrl("api/v3/activities/recommended"), null, responseHandler);
    }

    public void getPlannedActivitiesV3(String authToken,
                                       AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV3(authToken);
        client.get(getAbsoluteUrl("api/v3/activities/selected"), null, responseHandler);
    }

    public void getCompletedActivitiesV3(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV3(authToken);
        client.get(getAbsoluteUrl("api/v3/activities/completed"), null, responseHandler);
    }

    public void updateActivitiesV3(Context context, String authToken, JSONObject params, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV3(authToken);
        // Uses PATCH, so the params update an existing activity record instead of creating one.
        client.patch(context, getAbsoluteUrl("api/v3/activity"), genEntity(params), "application/json", responseHandler);
    }

    public void getActivityDetailsV3(String authToken, int id, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV3(authToken);
        // The query string is part of the relative path, so id 42 requests
        // ".../api/v3/activity?id=42".
        client.get(getAbsoluteUrl("api/v3/activity?id=")+id, null, responseHandler);
    }

    public void getSignedConsentPDF(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        // Adds headers straight to the shared client instead of calling setHeaders, so the
        // Content-Type and application/pdf Accept set here stay on the client for later calls.
        client.addHeader(HEADER_AUTH_TOKEN, String.format("Token token=\"%s\"", authToken));
        client.addHeader(HEADER_CLIENT_ID, mClientId);
        client.addHeader("Content-Type", "application/json");
        client.addHeader(HEADER_APP_VARIANT, mAppVariant);
        client.addHeader(HEADER_USER_AGENT, "Syravan/" + mClientId);
        client.addHeader(HEADER_ANDROID_OS_VERSION, mAndroidOSVersion);
        // Added last, so any Accept value already on the shared client is replaced and this
        // request asks for a PDF. Later JSON calls add application/json again through
        // setHeadersWithoutAuthToken.
        client.addHeader(HEADER_ACCEPT, "application/pdf");
        client.get(getAbsoluteUrl("api/v3/legal_documents/signed_consent"), responseHandler);
    }

    public void getRecommendationsV3(String authToken, AsyncHttpResponseHandler responseHandler) throws Exception {
        setHeadersV3(authToken);
        client.get(getAbsoluteUrl("api/v3/recommendations"), responseHandler);
    }

}  // END CLASS DEFINITION SyravanApiClient
