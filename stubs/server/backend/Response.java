// Backend stand-in (stubs/server): one answer of a route.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A reply: status, content type, body bytes and any extra headers.
 */
public final class Response {

    public static final String JSON = "application/json; charset=utf-8";

    private final int mStatus;
    private final String mContentType;
    private final byte[] mBody;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    private Response(int status, String contentType, byte[] body) {
        mStatus = status;
        mContentType = contentType;
        mBody = body;
    }

    /** 200 with the body as JSON (a JsonElement, a Map, or any object Gson can write). */
    public static Response json(Object body) {
        return json(200, body);
    }

    public static Response json(int status, Object body) {
        return new Response(status, JSON, Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** 204 with no body. */
    public static Response noContent() {
        return new Response(204, JSON, new byte[0]);
    }

    public static Response bytes(String contentType, byte[] body) {
        return new Response(200, contentType, body);
    }

    /** The error body the app reads: {"message": ..., "user_message": ...}. */
    public static Response error(int status, String message, String userMessage) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("user_message", userMessage);
        return json(status, body);
    }

    public Response header(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public int status() {
        return mStatus;
    }

    public String contentType() {
        return mContentType;
    }

    public byte[] body() {
        return mBody;
    }

    public Map<String, String> headers() {
        return Collections.unmodifiableMap(mHeaders);
    }
}
