package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * GET api/v3/recommendations (token): the home screen and the drawer's recommendation items, for
 * the user's current child. Exact reply keys, for the app's parser (GetRecommendationsV3Handler):
 *
 * <pre>
 * {
 *   "title": "Sam's plan",                 // screen title and drawer header
 *   "cards": [
 *     {
 *       "kind": "activity",                // activity | advice | carenav | assessment | video |
 *                                          // contact-us (the kinds the drawer knows)
 *       "label": "Activities",             // short name (drawer, analytics)
 *       "title": "Play together",          // card heading
 *       "body": "Activities picked ...",   // card text
 *       "show_goal_picker": false,         // activity cards: open goal selection first
 *       "url": null                        // string or null: link of the card, if any
 *     }
 *   ],
 *   "modal": null                          // or {"title", "body", "image", "fine_print",
 *                                          //     "buttons": [{"text", "action"}]}
 * }
 * </pre>
 *
 * Content comes from the seed's "recommendations"; "{child}" in the title, card titles and bodies
 * becomes the current child's first name, "{base}" in urls the server's base URL. A user with no
 * child gets 422.
 */
public class RecommendationsRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("api/v3/recommendations", request -> {
            User user = request.user();
            JsonObject child = user.currentProfile();
            if (child == null) {
                throw ApiError.unprocessable("User has no child profile",
                        "Please add your child to see recommendations.");
            }
            String childName = Json.string(child, "first_name");
            JsonElement seed = request.state().seed("recommendations");
            JsonObject body = seed == null ? new JsonObject() : seed.getAsJsonObject();
            fill(body, childName, request.baseUrl());
            if (body.has("cards")) {
                for (JsonElement card : body.getAsJsonArray("cards")) {
                    fill(card.getAsJsonObject(), childName, request.baseUrl());
                }
            }
            if (!body.has("modal")) {
                body.add("modal", JsonNull.INSTANCE);
            }
            return Response.json(body);
        });
    }

    /** Fills {child} and {base} into the object's string values. */
    private static void fill(JsonObject object, String childName, String baseUrl) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                entry.setValue(new JsonPrimitive(value.getAsString()
                        .replace("{child}", childName == null ? "your child" : childName)
                        .replace("{base}", baseUrl)));
            }
        }
    }
}
