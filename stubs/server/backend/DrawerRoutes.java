package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET api/v3/locations (token): {"locations": [{"title", "icon", "action", "value"}]}, the
 * drawer's extra menu items, from the seed's "locations"; icon is doc|shield|plus|switch|signout,
 * action pdf|delete|get|redirect, and "{base}" in a value becomes this server's base URL.
 */
public class DrawerRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("api/v3/locations", request -> {
            request.user();
            JsonElement seed = request.state().seed("locations");
            JsonArray locations = new JsonArray();
            if (seed != null) {
                for (JsonElement element : seed.getAsJsonArray()) {
                    JsonObject location = element.getAsJsonObject();
                    String value = Json.string(location, "value");
                    if (value != null) {
                        location.addProperty("value", value.replace("{base}", request.baseUrl()));
                    }
                    locations.add(location);
                }
            }
            JsonObject body = new JsonObject();
            body.add("locations", locations);
            return Response.json(body);
        });
    }
}
