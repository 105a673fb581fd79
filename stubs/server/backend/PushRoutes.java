// Backend stand-in (stubs/server): push notification bindings.
package backend;

import com.google.gson.JsonObject;

/**
 * POST api/v3/push_notifications {binding_type, address, identity}: stores the binding (see
 * {@link State#pushBindings}) with the user_id of the token, or null when sent without one (the
 * app also registers after logging out); a binding for the same address replaces the older one.
 * An unknown token gives 401, a missing address 422. Replies 201 with the stored binding.
 */
public class PushRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.post("api/v3/push_notifications", request -> {
            User user = request.userIfSignedIn();
            JsonObject body = request.json();
            String address = Json.string(body, "address");
            if (address == null || address.isEmpty()) {
                throw ApiError.unprocessable("Address can't be blank",
                        "Could not register for notifications.")
                        .withError("address", "can't be blank");
            }
            JsonObject binding = new JsonObject();
            binding.addProperty("binding_type", Json.string(body, "binding_type"));
            binding.addProperty("address", address);
            binding.addProperty("identity", Json.string(body, "identity"));
            binding.addProperty("user_id", user == null ? null : user.id());
            request.state().recordPushBinding(binding);
            return Response.json(201, binding);
        });
    }
}
