// Backend stand-in (stubs/server): the milestone timelines.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The timeline screen's milestones.
 *
 * GET api/v3/timelines?milestone_slug=&lt;slug&gt; (token): {"timelines": [{"active", "title", "body",
 *     "buttons": [{"type", "pretext", "text", "posttext", "action", "url"}]}]}, every milestone of
 *     the seed's "timeline_milestones" in order, the one whose "slug" was asked for marked active;
 *     a missing or unknown slug gives 404. A button url "{content:&lt;slug&gt;}" becomes the app link
 *     that opens that dynamic content (see {@link DynamicContentRoutes#contentLink}).
 *
 * The timeline read by content slug (GET api/v3/contents/{slug}?as=json) is served by
 * {@link DynamicContentRoutes}.
 */
public class TimelineRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("api/v3/timelines", request -> {
            User user = request.user();
            String slug = request.query("milestone_slug");
            JsonElement seed = request.state().seed("timeline_milestones");
            JsonArray timelines = new JsonArray();
            boolean found = false;
            if (seed != null) {
                for (JsonElement element : seed.getAsJsonArray()) {
                    JsonObject milestone = element.getAsJsonObject();
                    boolean active = slug != null && slug.equals(Json.string(milestone, "slug"));
                    found |= active;
                    JsonObject item = new JsonObject();
                    item.addProperty("active", active);
                    item.addProperty("title", Json.string(milestone, "title"));
                    item.addProperty("body", Json.string(milestone, "body"));
                    item.add("buttons", milestone.has("buttons")
                            ? milestone.get("buttons") : new JsonArray());
                    timelines.add(item);
                }
            }
            if (!found) {
                throw ApiError.notFound("No milestone " + slug,
                        "That step of your timeline is not available.");
            }
            JsonObject body = new JsonObject();
            body.add("timelines", timelines);
            DynamicContentRoutes.expandLinks(request.state(), user, body);
            return Response.json(body);
        });
    }
}
