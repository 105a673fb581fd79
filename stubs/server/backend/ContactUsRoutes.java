// Backend stand-in (stubs/server): the contact-us content.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET api/v3/contents/contact-us (token optional): the contact us page, from the seed's
 * "contact_us" ({"contact": {"title", "body", "icons": [{"type", "text", "href",
 * "signed_in_only"}]}, "faq": {"title", "questions": [{"question", "answer"}]}}). The reply is
 * {"content": {"data": "&lt;that JSON as a string&gt;"}}, as ContactUsContent reads it; icons
 * marked signed_in_only (the chat) are left out without a token, and an unknown token gives 401.
 */
public class ContactUsRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("api/v3/contents/contact-us", request -> {
            User user = request.userIfSignedIn();
            JsonElement seed = request.state().seed("contact_us");
            if (seed == null) {
                throw ApiError.notFound("No contact us content", "Something went wrong.");
            }
            JsonObject data = seed.getAsJsonObject();
            JsonObject contact = Json.object(data, "contact");
            if (contact != null && contact.has("icons")) {
                JsonArray icons = new JsonArray();
                for (JsonElement element : contact.getAsJsonArray("icons")) {
                    JsonObject icon = element.getAsJsonObject();
                    if (user != null || !"true".equals(Json.string(icon, "signed_in_only"))) {
                        icon.remove("signed_in_only");
                        icons.add(icon);
                    }
                }
                contact.add("icons", icons);
            }
            JsonObject content = new JsonObject();
            content.addProperty("data", Json.GSON.toJson(data));
            JsonObject body = new JsonObject();
            body.add("content", content);
            return Response.json(body);
        });
    }
}
