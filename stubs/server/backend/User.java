// Backend stand-in (stubs/server): one user account and its children.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored account. Every user key the app reads or posts lives in {@link #record()} under its
 * JSON name ("first_name", "hide_user_manual?", "current_profile_id", "profiles"...); only the
 * password is kept apart. {@link State#userJson} renders it as the app receives it.
 */
public class User {

    private final int mId;
    private String mPassword;
    private final JsonObject mRecord;
    private final JsonObject mData = new JsonObject();

    User(int id, String email, String password, JsonObject record) {
        mId = id;
        mPassword = password;
        mRecord = record;
        mRecord.addProperty("id", id);
        mRecord.addProperty("email", email);
        if (!mRecord.has("profiles") || !mRecord.get("profiles").isJsonArray()) {
            mRecord.add("profiles", new JsonArray());
        }
    }

    public int id() {
        return mId;
    }

    public String email() {
        return Json.string(mRecord, "email");
    }

    public boolean passwordMatches(String password) {
        return mPassword != null && mPassword.equals(password);
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    /** The stored keys, live; changes show in later replies. */
    public JsonObject record() {
        return mRecord;
    }

    public JsonElement get(String key) {
        return mRecord.get(key);
    }

    public String getString(String key) {
        return Json.string(mRecord, key);
    }

    public void set(String key, JsonElement value) {
        mRecord.add(key, value);
    }

    public void set(String key, String value) {
        mRecord.add(key, value == null ? null : new JsonPrimitive(value));
    }

    /**
     * What an area keeps for this account apart from the user JSON (e.g. "activities"), live; an
     * empty object at first.
     */
    public JsonObject data(String area) {
        if (!mData.has(area)) {
            mData.add(area, new JsonObject());
        }
        return mData.getAsJsonObject(area);
    }

    /** The child profiles, live, in the order they were added. */
    public List<JsonObject> profiles() {
        List<JsonObject> profiles = new ArrayList<>();
        for (JsonElement profile : mRecord.getAsJsonArray("profiles")) {
            profiles.add(profile.getAsJsonObject());
        }
        return profiles;
    }

    public JsonObject profile(int profileId) {
        for (JsonObject profile : profiles()) {
            Integer id = Json.integer(profile, "id");
            if (id != null && id == profileId) {
                return profile;
            }
        }
        return null;
    }

    /**
     * The stored current_profile_id when it names one of the children, else the first child's
     * id, else null.
     */
    public Integer currentProfileId() {
        Integer stored = Json.integer(mRecord, "current_profile_id");
        if (stored != null && profile(stored) != null) {
            return stored;
        }
        List<JsonObject> profiles = profiles();
        return profiles.isEmpty() ? null : Json.integer(profiles.get(0), "id");
    }

    public JsonObject currentProfile() {
        Integer id = currentProfileId();
        return id == null ? null : profile(id);
    }

    @Override
    public String toString() {
        return "User " + mId + " " + email();
    }
}
