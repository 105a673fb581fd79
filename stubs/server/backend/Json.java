// Backend stand-in (stubs/server): JSON helpers.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Shared Gson and small helpers for reading JSON objects.
 */
public final class Json {

    /**
     * Writes nulls: the app reads keys such as "unscorable_at" with org.json getString, which
     * fails on a missing key but takes a JSON null. Links keep "=" and "&amp;" unescaped.
     */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .create();

    private Json() {
    }

    /** The value as a string, or null when the key is missing, null or not a primitive. */
    public static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /** The value as an int, or null when the key is missing, null or not a number. */
    public static Integer integer(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        try {
            return value.getAsInt();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The nested object, or null. */
    public static JsonObject object(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }
}
