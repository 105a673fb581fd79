// Backend stand-in (stubs/server): care navigation pages and live care requests.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.List;
import java.util.Map;

/**
 * The care navigator (all need the token). Content comes from the seed's "carenav"; "{child}" in
 * any text becomes the current child's first name.
 *
 * GET api/v2/carenav: {"nav_title", "intro" (HTML), "tiles": [{"slug", "title", "image_name"
 *     (a drawable of the app), "pdf_url" (pdf-assessment only)}]}. Slugs: delays, seeking-help,
 *     providers, services, pdf-assessment, care-consultant. The pdf-assessment tile is only listed
 *     when the current child has a submission; its pdf_url is this server's
 *     api/v2/carenav/assessment/{submission id}.
 * GET api/v2/carenav/assessment/{id}: the child's assessment as a one-page PDF; 404 when the
 *     submission is not one of the user's.
 * GET api/v2/carenav/delays: {"nav_title", "intro", "tiles": [{"title", "label"}]}.
 * GET api/v2/carenav/delays/{label}: {"nav_title", "tabs": [{"title", "label", "html_output"}]};
 *     404 for an unknown label.
 * GET api/v2/carenav/seeking-help | providers | services: the same shape as one delay.
 * GET api/v2/carenav/live-care: {"form": {"title", "header", "first_name", "last_name", "email",
 *     "phone", "zip_code", "current_profile"}, "pre_modal": {"header_text", "body", "cta"},
 *     "post_modal": {"header_text", "header_image", "body", "cta"}}. The form is prefilled from the
 *     user's last request, else from the account (null when unknown) and the current child.
 * POST api/v2/carenav/live-care {first_name, last_name, email, phone, zip_code, child_name}: stores
 *     the request (State records "live_care_requests", with user_id and created_at) and replies 201
 *     with it; a blank field gives 422 with "errors".
 */
public class CareNavRoutes implements Routes {

    static final String LIVE_CARE_REQUESTS = "live_care_requests";

    private static final String[] LIVE_CARE_FIELDS = {
        "first_name", "last_name", "email", "phone", "zip_code", "child_name"};

    @Override
    public void register(Router router) {
        router.get("api/v2/carenav", CareNavRoutes::careNavigator);
        router.get("api/v2/carenav/assessment/{id}", CareNavRoutes::assessmentPdf);
        router.get("api/v2/carenav/delays", request -> Response.json(content(request, "delays")));
        router.get("api/v2/carenav/delays/{label}",
                request -> page(request, "delay_pages", request.pathParam("label")));
        for (String slug : new String[] {"seeking-help", "providers", "services"}) {
            router.get("api/v2/carenav/" + slug, request -> page(request, "pages", slug));
        }
        router.get("api/v2/carenav/live-care", CareNavRoutes::liveCare);
        router.post("api/v2/carenav/live-care", CareNavRoutes::saveLiveCare);
    }

    private static Response careNavigator(Request request) {
        JsonObject body = content(request, "main");
        JsonObject submission = Json.object(request.user().currentProfile(), "last_submission");
        JsonArray tiles = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("tiles")) {
            JsonObject tile = element.getAsJsonObject();
            if ("pdf-assessment".equals(Json.string(tile, "slug"))) {
                if (submission == null) {
                    continue;
                }
                tile.addProperty("pdf_url", request.baseUrl() + "api/v2/carenav/assessment/"
                        + Json.integer(submission, "id"));
            }
            tiles.add(tile);
        }
        body.add("tiles", tiles);
        return Response.json(body);
    }

    private static Response assessmentPdf(Request request) {
        User user = request.user();
        for (JsonObject profile : user.profiles()) {
            JsonObject submission = Json.object(profile, "last_submission");
            if (submission != null
                    && String.valueOf(Json.integer(submission, "id")).equals(request.pathParam("id"))) {
                return Response.bytes("application/pdf", DocumentRoutes.pdf(
                        Json.string(profile, "first_name") + "'s assessment: "
                                + Json.string(submission, "screening_result")));
            }
        }
        throw ApiError.notFound("No submission " + request.pathParam("id"),
                "That assessment is not available.");
    }

    /** One page of a part of the content, by name; 404 for an unknown one. */
    private static Response page(Request request, String part, String name) {
        JsonObject page = Json.object(content(request, part), name);
        if (page == null) {
            throw ApiError.notFound("No care navigation page " + name,
                    "That page is not available.");
        }
        return Response.json(page);
    }

    private static Response liveCare(Request request) {
        User user = request.user();
        JsonObject body = content(request, "live_care");
        JsonObject form = body.getAsJsonObject("form");
        List<JsonObject> requests = request.state().records(LIVE_CARE_REQUESTS);
        JsonObject last = null;
        for (JsonObject stored : requests) {
            if (Json.integer(stored, "user_id") == user.id()) {
                last = stored;
            }
        }
        if (last != null) {
            for (String field : LIVE_CARE_FIELDS) {
                form.addProperty(field.equals("child_name") ? "current_profile" : field,
                        Json.string(last, field));
            }
        } else {
            form.addProperty("first_name", user.getString("first_name"));
            form.addProperty("last_name", user.getString("last_name"));
            form.addProperty("email", user.email());
            form.addProperty("phone", user.getString("phone"));
            form.addProperty("zip_code", user.getString("zip_code"));
            form.addProperty("current_profile", Json.string(user.currentProfile(), "first_name"));
        }
        return Response.json(body);
    }

    private static Response saveLiveCare(Request request) {
        User user = request.user();
        JsonObject body = request.json();
        JsonObject record = new JsonObject();
        record.addProperty("user_id", user.id());
        ApiError error = null;
        for (String field : LIVE_CARE_FIELDS) {
            String value = Json.string(body, field);
            if (value == null || value.trim().isEmpty()) {
                if (error == null) {
                    error = ApiError.unprocessable("Missing " + field,
                            "Please fill in every field.");
                }
                error.withError(field, "can't be blank");
            }
            record.addProperty(field, value == null ? null : value.trim());
        }
        if (error != null) {
            throw error;
        }
        record.addProperty("created_at", Instant.now().toString());
        return Response.json(201, request.state().addRecord(LIVE_CARE_REQUESTS, record));
    }

    /** A part of the seed's "carenav" for the signed-in user, with "{child}" filled in. */
    private static JsonObject content(Request request, String part) {
        JsonObject child = request.user().currentProfile();
        String childName = child == null ? "your child" : Json.string(child, "first_name");
        JsonObject seed = Json.object((JsonObject) request.state().seed("carenav"), part);
        if (seed == null) {
            throw ApiError.notFound("No care navigation content " + part,
                    "That page is not available.");
        }
        return fill(seed, childName).getAsJsonObject();
    }

    private static JsonElement fill(JsonElement element, String childName) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(fill(entry.getValue(), childName));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, fill(array.get(i), childName));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(element.getAsString().replace("{child}", childName));
        }
        return element;
    }
}
