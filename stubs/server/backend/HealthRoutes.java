// Backend stand-in (stubs/server): the health check.
package backend;

import com.google.gson.JsonObject;

/**
 * GET .well-known/health-check (no token): 200 while the server is up, 503 with the error body
 * while {@link State#setMaintenance} is on. The app only looks at the status.
 */
public class HealthRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get(".well-known/health-check", request -> {
            if (request.state().isMaintenance()) {
                throw new ApiError(503, "Service in maintenance",
                        "Syravan is down for maintenance. Please try again later.");
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", "ok");
            return Response.json(body);
        });
    }
}
