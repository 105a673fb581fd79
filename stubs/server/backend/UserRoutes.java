// Backend stand-in (stubs/server): the current user, the children list and the server settings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in account (all need the token).
 *
 * GET api/v2/user: the user JSON of {@link State#userJson}.
 * POST api/v2/user {current_profile_id} or guardian keys (first_name, last_name, phone,
 *     shipping_address_1...): stores every posted key and replies with the user JSON; a
 *     current_profile_id that is not one of the user's children gives 422.
 * GET api/v2/profiles/: the children as a JSON array (the drawer's child list).
 * GET api/server_settings: the seed's "server_settings" (bucket, region, client_keys,
 *     research_identities).
 */
public class UserRoutes implements Routes {

    /** Keys the server owns; posted values for them are ignored. */
    private static final Set<String> SERVER_KEYS = new HashSet<>(Arrays.asList(
            "id", "email", "password", "auth_token", "profiles", "unscorable_profiles",
            "current_submission_id", "redirect"));

    @Override
    public void register(Router router) {
        router.get("api/v2/user", request ->
                Response.json(request.state().userJson(request.user())));
        router.post("api/v2/user", UserRoutes::updateUser);
        router.get("api/v2/profiles", UserRoutes::profiles);
        router.get("api/server_settings", request -> {
            request.user();
            JsonElement settings = request.state().seed("server_settings");
            if (settings == null) {
                throw ApiError.notFound("No server settings", "Something went wrong.");
            }
            return Response.json(settings);
        });
    }

    private static Response updateUser(Request request) {
        User user = request.user();
        JsonObject body = request.json();
        if (body.has("current_profile_id")) {
            Integer profileId = Json.integer(body, "current_profile_id");
            if (profileId == null || user.profile(profileId) == null) {
                throw ApiError.unprocessable("Unknown profile " + body.get("current_profile_id"),
                        "That child could not be found.")
                        .withError("current_profile_id", "is not one of your children");
            }
        }
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!SERVER_KEYS.contains(entry.getKey())) {
                user.set(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return Response.json(request.state().userJson(user));
    }

    private static Response profiles(Request request) {
        User user = request.user();
        Integer currentProfileId = user.currentProfileId();
        JsonArray profiles = new JsonArray();
        for (JsonObject profile : user.profiles()) {
            profiles.add(request.state().profileJson(profile, currentProfileId));
        }
        return Response.json(profiles);
    }
}
