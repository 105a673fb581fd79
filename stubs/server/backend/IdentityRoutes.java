// Backend stand-in (stubs/server): identity documents uploaded for verification.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Identity verification (needs the token).
 *
 * POST api/v3/identities {s3_bucket, s3_region, s3_key, id_kind}: the photo of an ID the app
 *     uploaded to the {@link S3StandIn}. The bucket and region must be server_settings'
 *     "research_identities", the key must lie in the user's folder ("&lt;user id&gt;/...") and be
 *     in S3, and id_kind one of drivers_license, utility_bill, other; else 422 with "errors". The
 *     identity is kept in the user's "identities" and a redirect of the user's to the ID step
 *     is cleared. Replies 201 {id, id_kind, redirect}, the redirect being the seed's
 *     "identity_verified_redirect".
 */
public class IdentityRoutes implements Routes {

    private static final List<String> KINDS =
            Arrays.asList("drivers_license", "utility_bill", "other");

    @Override
    public void register(Router router) {
        router.post("api/v3/identities", IdentityRoutes::createIdentity);
    }

    private static Response createIdentity(Request request) {
        User user = request.user();
        JsonObject body = request.json();
        String bucket = Json.string(body, "s3_bucket");
        String region = Json.string(body, "s3_region");
        String key = Json.string(body, "s3_key");
        String kind = Json.string(body, "id_kind");

        JsonObject identities = Json.object(VideoRoutes.serverSettings(request),
                "research_identities");
        if (!KINDS.contains(kind)) {
            throw invalid("id_kind", "is not a known kind of ID");
        }
        if (bucket == null || !bucket.equals(Json.string(identities, "bucket"))
                || region == null || !region.equals(Json.string(identities, "region"))) {
            throw invalid("s3_bucket", "is not the identities bucket");
        }
        if (key == null || !key.startsWith(user.id() + "/")) {
            throw invalid("s3_key", "is not in your folder");
        }
        if (S3StandIn.get().object(bucket, key) == null) {
            throw invalid("s3_key", "was not uploaded");
        }

        if (user.get("identities") == null || !user.get("identities").isJsonArray()) {
            user.set("identities", new JsonArray());
        }
        JsonArray stored = user.get("identities").getAsJsonArray();
        JsonObject identity = new JsonObject();
        identity.addProperty("id", stored.size() + 1);
        identity.addProperty("id_kind", kind);
        identity.addProperty("s3_bucket", bucket);
        identity.addProperty("s3_region", region);
        identity.addProperty("s3_key", key);
        stored.add(identity);
        if (String.valueOf(user.getString("redirect")).contains("/user/verify_id")) {
            user.set("redirect", (String) null);
        }

        JsonObject reply = new JsonObject();
        reply.add("id", identity.get("id"));
        reply.addProperty("id_kind", kind);
        reply.addProperty("redirect",
                request.state().seed("identity_verified_redirect").getAsString());
        return Response.json(201, reply);
    }

    private static ApiError invalid(String field, String message) {
        return ApiError.unprocessable(field + " " + message,
                "We could not verify your ID. Please take the photo again.")
                .withError(field, message);
    }
}
