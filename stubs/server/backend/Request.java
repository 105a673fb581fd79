// Backend stand-in (stubs/server): one request as the routes read it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One received request: method, path (without the leading "/"), path and query params, headers,
 * body, plus the state and base URL the handler works with.
 */
public class Request {

    /** The app sends {@code Authorization: Token token="<t>"}; quotes are optional here. */
    private static final Pattern TOKEN_HEADER = Pattern.compile("token=\"?([^\",\\s]+)\"?");

    private final String mMethod;
    private final String mPath;
    private final String mRawQuery;
    private final Map<String, List<String>> mQuery;
    private final Map<String, List<String>> mHeaders;
    private final byte[] mBody;
    private final State mState;
    private final String mBaseUrl;
    private Map<String, String> mPathParams = Collections.emptyMap();

    Request(String method, String rawPath, String rawQuery, Map<String, List<String>> headers,
            byte[] body, State state, String baseUrl) {
        mMethod = method.toUpperCase();
        mPath = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        mRawQuery = rawQuery;
        mQuery = parseQuery(rawQuery);
        mHeaders = new HashMap<>();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            mHeaders.put(header.getKey().toLowerCase(), new ArrayList<>(header.getValue()));
        }
        mBody = body;
        mState = state;
        mBaseUrl = baseUrl;
    }

    public String method() {
        return mMethod;
    }

    /** The raw path without its leading "/", e.g. "api/v3/access_codes/ABC". */
    public String path() {
        return mPath;
    }

    /** The raw query string, or null. */
    public String rawQuery() {
        return mRawQuery;
    }

    public String pathParam(String name) {
        return mPathParams.get(name);
    }

    /** The first value of a query param, or null. */
    public String query(String name) {
        List<String> values = mQuery.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<String> queryAll(String name) {
        List<String> values = mQuery.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /** The first value of a header (any case), or null. */
    public String header(String name) {
        List<String> values = mHeaders.get(name.toLowerCase());
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String body() {
        return new String(mBody, StandardCharsets.UTF_8);
    }

    /**
     * The body as a JSON object; an empty body gives an empty object, anything else that is not
     * a JSON object gives 400.
     */
    public JsonObject json() {
        String text = body().trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = Json.GSON.fromJson(text, JsonElement.class);
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // Falls through to the 400 below.
        }
        throw new ApiError(400, "Request body is not a JSON object",
                "Something went wrong. Please try again.");
    }

    /** The token of the Authorization header, or null when there is none. */
    public String authToken() {
        String header = header("Authorization");
        if (header == null) {
            return null;
        }
        Matcher matcher = TOKEN_HEADER.matcher(header);
        return matcher.find() ? matcher.group(1) : header.trim();
    }

    /** The signed-in user; 401 when the token is missing or unknown. */
    public User user() {
        String token = authToken();
        User user = token == null ? null : mState.userByToken(token);
        if (user == null) {
            throw ApiError.unauthorized();
        }
        return user;
    }

    /** The signed-in user, or null without a token; 401 for an unknown token. */
    public User userIfSignedIn() {
        return authToken() == null ? null : user();
    }

    public State state() {
        return mState;
    }

    /** The server's own base URL, ending in "/", for absolute links in replies. */
    public String baseUrl() {
        return mBaseUrl;
    }

    @Override
    public String toString() {
        return mMethod + " /" + mPath + (mRawQuery == null ? "" : "?" + mRawQuery)
                + (mBody.length == 0 ? "" : " " + body());
    }

    void setPathParams(Map<String, String> pathParams) {
        mPathParams = pathParams;
    }

    /** Percent-decodes one path segment; "+" stays "+". */
    static String decodePath(String segment) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < segment.length(); i++) {
            char c = segment.charAt(i);
            if (c == '%' && i + 2 < segment.length()) {
                try {
                    out.write(Integer.parseInt(segment.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException e) {
                    // Not an escape; kept as it is.
                }
            }
            byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = decodeQuery(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decodeQuery(pair.substring(equals + 1));
            List<String> values = query.get(name);
            if (values == null) {
                values = new ArrayList<>();
                query.put(name, values);
            }
            values.add(value);
        }
        return query;
    }

    private static String decodeQuery(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
