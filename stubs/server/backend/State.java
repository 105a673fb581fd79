// Backend stand-in (stubs/server): the in-memory state: users, tokens, what the app posted.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server stores, in memory: users with their child profiles, auth tokens, access
 * code nonces, push bindings, and the seed sections (read-only content such as documents,
 * locations, recommendations). Handlers run with this object locked; tests may call it at any
 * time.
 */
public class State {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject mSeed;
    private final Map<Integer, User> mUsers = new LinkedHashMap<>();
    private final Map<String, Integer> mTokens = new HashMap<>();
    private final Map<String, String> mNonces = new HashMap<>();
    private final List<JsonObject> mPushBindings = new ArrayList<>();
    private final Map<String, List<JsonObject>> mRecords = new HashMap<>();
    private JsonArray mAssessments;
    private int mNextUserId = 1;
    private int mNextProfileId = 1;
    private boolean mMaintenance;

    private State(JsonObject seed) {
        mSeed = seed;
        JsonArray users = seed.has("users") ? seed.getAsJsonArray("users").deepCopy()
                : new JsonArray();
        // An area's seed file may bring its own accounts under "<area>_users".
        for (Map.Entry<String, JsonElement> section : seed.entrySet()) {
            if (section.getKey().endsWith("_users")) {
                users.addAll(section.getValue().getAsJsonArray());
            }
        }
        for (JsonElement element : users) {
            JsonObject record = element.getAsJsonObject().deepCopy();
            String password = Json.string(record, "password");
            record.remove("password");
            Integer id = Json.integer(record, "id");
            putUser(new User(id == null ? mNextUserId : id, Json.string(record, "email"),
                    password, record));
        }
    }

    /**
     * Reads the seed file and merges in every "seed-*.json" beside it (by name), so an area can
     * bring its own content; a top-level key given twice is an error.
     */
    public static State load(Path seedFile) {
        try {
            JsonObject seed = readObject(seedFile);
            Path folder = seedFile.toAbsolutePath().getParent();
            List<Path> extras = new ArrayList<>();
            try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "seed-*.json")) {
                for (Path file : files) {
                    extras.add(file);
                }
            }
            Collections.sort(extras);
            for (Path extra : extras) {
                for (Map.Entry<String, JsonElement> section : readObject(extra).entrySet()) {
                    if (seed.has(section.getKey())) {
                        throw new IllegalStateException("Seed section \"" + section.getKey()
                                + "\" given twice (" + extra + ")");
                    }
                    seed.add(section.getKey(), section.getValue());
                }
            }
            return new State(seed);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + seedFile.toAbsolutePath()
                    + " (set -Dbackend.seed=<path> or run from the project root)", e);
        }
    }

    /** A copy of a top-level seed section, or null. */
    public synchronized JsonElement seed(String section) {
        JsonElement value = mSeed.get(section);
        return value == null ? null : value.deepCopy();
    }

    // ---- Users

    /** Adds an account with no child; set more keys on the returned user. */
    public synchronized User addUser(String email, String password) {
        if (userByEmail(email) != null) {
            throw new IllegalStateException("User exists: " + email);
        }
        return putUser(new User(mNextUserId, email, password, new JsonObject()));
    }

    public synchronized User userById(int id) {
        return mUsers.get(id);
    }

    /** Case-insensitive, ignoring surrounding spaces. */
    public synchronized User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User user : mUsers.values()) {
            if (email.trim().equalsIgnoreCase(user.email())) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(mUsers.values());
    }

    /**
     * Adds a child profile (a copy of the given keys) with a new id; it becomes the current
     * profile when the user had none.
     */
    public synchronized JsonObject addProfile(User user, JsonObject profile) {
        JsonObject stored = profile.deepCopy();
        stored.addProperty("id", mNextProfileId++);
        if (!stored.has("last_submission")) {
            stored.add("last_submission", JsonNull.INSTANCE);
        }
        user.record().getAsJsonArray("profiles").add(stored);
        if (Json.integer(user.record(), "current_profile_id") == null) {
            user.record().addProperty("current_profile_id", Json.integer(stored, "id"));
        }
        return stored;
    }

    /**
     * The user as the app reads it (UserResponse / GetCurrentUserHandler keys), without a token.
     * Missing keys get their empty values; current_submission_id, unscorable_profiles and
     * redirect come from the profiles: a user with no child is sent to the family profile form.
     */
    public synchronized JsonObject userJson(User user) {
        JsonObject record = user.record();
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id());
        json.addProperty("email", user.email());
        json.add("first_name", JsonNull.INSTANCE);
        json.add("last_name", JsonNull.INSTANCE);
        json.addProperty("is_clinical?", false);
        json.addProperty("is_enterprise?", false);
        json.addProperty("is_patient?", false);
        json.add("practice", JsonNull.INSTANCE);
        json.add("clinical_trial", JsonNull.INSTANCE);
        json.add("partner", JsonNull.INSTANCE);
        json.add("partner_employer_id", JsonNull.INSTANCE);
        json.addProperty("video_evaluation_credits", 0);
        json.addProperty("in_clinical_trial", false);
        json.add("clinical_center", JsonNull.INSTANCE);
        json.addProperty("hide_user_manual?", false);
        json.add("prefilled_profile", JsonNull.INSTANCE);
        for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
            json.add(entry.getKey(), entry.getValue().deepCopy());
        }

        Integer currentProfileId = user.currentProfileId();
        JsonArray profiles = new JsonArray();
        JsonArray unscorable = new JsonArray();
        Integer currentSubmissionId = null;
        for (JsonObject stored : user.profiles()) {
            JsonObject profile = profileJson(stored, currentProfileId);
            profiles.add(profile);
            JsonObject submission = Json.object(profile, "last_submission");
            if (Json.string(submission, "unscorable_at") != null) {
                unscorable.add(profile.deepCopy());
            }
            if (currentProfileId != null && currentProfileId.equals(Json.integer(profile, "id"))
                    && submission != null) {
                currentSubmissionId = Json.integer(submission, "id");
            }
        }
        json.add("profiles", profiles);
        json.add("unscorable_profiles", unscorable);
        json.addProperty("current_profile_id", currentProfileId);
        json.addProperty("current_submission_id", currentSubmissionId);

        String redirect = Json.string(record, "redirect");
        if (redirect == null && profiles.size() == 0) {
            redirect = Json.string(mSeed, "family_profile_redirect");
        }
        json.addProperty("redirect", redirect);
        return json;
    }

    /** One child profile as the app reads it, with "is_current_profile". */
    public synchronized JsonObject profileJson(JsonObject stored, Integer currentProfileId) {
        JsonObject profile = stored.deepCopy();
        if (!profile.has("last_submission")) {
            profile.add("last_submission", JsonNull.INSTANCE);
        }
        profile.addProperty("is_current_profile",
                currentProfileId != null && currentProfileId.equals(Json.integer(profile, "id")));
        return profile;
    }

    // ---- Tokens

    /** A new auth token for the user, valid until revoked. */
    public synchronized String issueToken(User user) {
        String token = randomHex(20);
        mTokens.put(token, user.id());
        return token;
    }

    public synchronized User userByToken(String token) {
        Integer id = token == null ? null : mTokens.get(token);
        return id == null ? null : mUsers.get(id);
    }

    /** True when the token was valid. */
    public synchronized boolean revokeToken(String token) {
        return mTokens.remove(token) != null;
    }

    // ---- Access codes

    /** The seed's access code entry (case-insensitive), or null. */
    public synchronized JsonObject accessCode(String code) {
        if (code == null || !mSeed.has("access_codes")) {
            return null;
        }
        for (JsonElement element : mSeed.getAsJsonArray("access_codes")) {
            JsonObject entry = element.getAsJsonObject();
            if (code.trim().equalsIgnoreCase(Json.string(entry, "code"))) {
                return entry.deepCopy();
            }
        }
        return null;
    }

    /** A single-use nonce that lets one account be created under the access code. */
    public synchronized String issueNonce(String accessCode) {
        String nonce = randomHex(16);
        mNonces.put(nonce, accessCode);
        return nonce;
    }

    /** The access code the nonce was issued for, or null; the nonce is used up. */
    public synchronized String consumeNonce(String nonce) {
        return nonce == null ? null : mNonces.remove(nonce);
    }

    public synchronized boolean isNonceValid(String nonce) {
        return nonce != null && mNonces.containsKey(nonce);
    }

    // ---- Documents

    /** The seed's document entry by name ("user_manual"...), or null. */
    public synchronized JsonObject document(String name) {
        JsonObject documents = Json.object(mSeed, "documents");
        JsonObject document = Json.object(documents, name);
        return document == null ? null : document.deepCopy();
    }

    /** The seed's document entry whose "file" is the given name, or null. */
    public synchronized JsonObject documentByFile(String file) {
        JsonObject documents = Json.object(mSeed, "documents");
        if (documents != null) {
            for (Map.Entry<String, JsonElement> entry : documents.entrySet()) {
                JsonObject document = entry.getValue().getAsJsonObject();
                if (file.equals(Json.string(document, "file"))) {
                    return document.deepCopy();
                }
            }
        }
        return null;
    }

    // ---- Push bindings

    /** Stores a binding; one with the same address replaces the earlier one. */
    public synchronized void recordPushBinding(JsonObject binding) {
        String address = Json.string(binding, "address");
        for (int i = 0; i < mPushBindings.size(); i++) {
            if (address != null && address.equals(Json.string(mPushBindings.get(i), "address"))) {
                mPushBindings.set(i, binding.deepCopy());
                return;
            }
        }
        mPushBindings.add(binding.deepCopy());
    }

    /** Copies of the stored bindings: binding_type, address, identity, user_id. */
    public synchronized List<JsonObject> pushBindings() {
        List<JsonObject> bindings = new ArrayList<>();
        for (JsonObject binding : mPushBindings) {
            bindings.add(binding.deepCopy());
        }
        return bindings;
    }

    // ---- Records the app posts, by list name ("live_care_requests"...)

    /** Stores a copy of the record with the list's next "id" (from 1) and returns the copy. */
    public synchronized JsonObject addRecord(String list, JsonObject record) {
        List<JsonObject> records = mRecords.computeIfAbsent(list, name -> new ArrayList<>());
        JsonObject stored = new JsonObject();
        stored.addProperty("id", records.size() + 1);
        for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
            stored.add(entry.getKey(), entry.getValue().deepCopy());
        }
        records.add(stored);
        return stored.deepCopy();
    }

    /** Copies of the list's records, oldest first; empty for an unknown list. */
    public synchronized List<JsonObject> records(String list) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : mRecords.getOrDefault(list, Collections.<JsonObject>emptyList())) {
            records.add(record.deepCopy());
        }
        return records;
    }

    // ---- Assessments

    /**
     * The questionnaire runs, live, oldest first ({profile_id, type, answers, finished,
     * finished_at}); they start as the seed's "assessments".
     */
    public synchronized JsonArray assessments() {
        if (mAssessments == null) {
            JsonElement seeded = mSeed.get("assessments");
            mAssessments = seeded == null ? new JsonArray() : seeded.getAsJsonArray().deepCopy();
        }
        return mAssessments;
    }

    // ---- Health

    /** While true, the health check answers 503. */
    public synchronized void setMaintenance(boolean maintenance) {
        mMaintenance = maintenance;
    }

    public synchronized boolean isMaintenance() {
        return mMaintenance;
    }

    private User putUser(User user) {
        mUsers.put(user.id(), user);
        mNextUserId = Math.max(mNextUserId, user.id() + 1);
        for (JsonObject profile : user.profiles()) {
            Integer id = Json.integer(profile, "id");
            if (id != null) {
                mNextProfileId = Math.max(mNextProfileId, id + 1);
            }
        }
        return user;
    }

    private static JsonObject readObject(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return Json.GSON.fromJson(text, JsonObject.class);
    }

    private static String randomHex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        StringBuilder hex = new StringBuilder();
        for (byte b : random) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
