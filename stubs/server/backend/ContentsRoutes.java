// Backend stand-in (stubs/server): the content pages of the profile and study screens.
package backend;

import com.google.gson.JsonObject;

/**
 * Content pages of the family profile and the study screens, from the seed's "profile_contents"
 * ({slug: {id, content_id, name, data: {title, image, description, footer, buttons [{type,
 * pretext, text, posttext, action, url}]}}}). Only these slugs are served here; other
 * api/v3/contents entries belong to other areas.
 *
 * GET api/v3/contents/child-not-eligible, .../qualified, .../failed-enrollment (token): the content
 *     record {"content": {id, content_id, name, slug, "data": the data as a JSON string}}; with
 *     ?as=json the data object itself.
 */
public class ContentsRoutes implements Routes {

    private static final String[] SLUGS = {"child-not-eligible", "qualified", "failed-enrollment"};

    @Override
    public void register(Router router) {
        for (String slug : SLUGS) {
            router.get("api/v3/contents/" + slug, request -> content(request, slug));
        }
    }

    private static Response content(Request request, String slug) {
        request.user();
        JsonObject content = Json.object(request.state().seed("profile_contents")
                .getAsJsonObject(), slug);
        if (content == null) {
            throw ApiError.notFound("No content " + slug, "This page is not available.");
        }
        JsonObject data = Json.object(content, "data");
        if ("json".equals(request.query("as"))) {
            return Response.json(data);
        }
        JsonObject record = content.deepCopy();
        record.addProperty("slug", slug);
        record.addProperty("data", Json.GSON.toJson(data));
        JsonObject body = new JsonObject();
        body.add("content", record);
        return Response.json(body);
    }
}
