// Backend stand-in (stubs/server): the navigation drawer's locations and the signed consent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET api/v3/locations (token): {"locations": [{"title", "icon", "action", "value"}]}, the
 * drawer's extra menu items, from the seed's "locations"; icon is doc|shield|plus|switch|signout,
 * action pdf|delete|get|redirect, and "{base}" in a value becomes this server's base URL. A user
 * in the clinical trial ("in_clinical_trial": true) also gets the seed's "trial_locations" (the
 * current child's signed consent form, the trial's web page).
 *
 * GET api/v3/legal_documents/signed_consent (token, Accept application/pdf): the current child's
 * signed consent form as a PDF naming the child and the guardian; 404 for a user not in the
 * clinical trial or with no child.
 */
public class DrawerRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("api/v3/locations", request -> {
            User user = request.user();
            JsonElement seed = request.state().seed("locations");
            JsonArray entries = seed == null ? new JsonArray() : seed.getAsJsonArray();
            JsonElement trial = request.state().seed("trial_locations");
            if (trial != null && inClinicalTrial(user)) {
                entries.addAll(trial.getAsJsonArray());
            }
            JsonArray locations = new JsonArray();
            for (JsonElement element : entries) {
                JsonObject location = element.getAsJsonObject();
                String value = Json.string(location, "value");
                if (value != null) {
                    location.addProperty("value", value.replace("{base}", request.baseUrl()));
                }
                locations.add(location);
            }
            JsonObject body = new JsonObject();
            body.add("locations", locations);
            return Response.json(body);
        });
        router.get("api/v3/legal_documents/signed_consent", request -> {
            User user = request.user();
            JsonObject child = user.currentProfile();
            if (!inClinicalTrial(user) || child == null) {
                throw ApiError.notFound("No signed consent for " + user,
                        "There is no signed consent form for your child.");
            }
            return Response.bytes("application/pdf", DocumentRoutes.pdf("Consent for "
                    + Json.string(child, "first_name") + " " + Json.string(child, "last_name")
                    + ", signed by " + user.getString("first_name") + " "
                    + user.getString("last_name")));
        });
    }

    private static boolean inClinicalTrial(User user) {
        return "true".equals(user.getString("in_clinical_trial"));
    }
}
