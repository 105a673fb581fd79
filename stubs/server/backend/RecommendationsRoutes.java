// Backend stand-in (stubs/server): the home screen's recommendations and the opt-in.
package backend;

import com.google.gson.JsonArray;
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
 *                                          // contact-us | schedule (drawer and card) |
 *                                          // opt-in | third-party | profectum (card only)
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
 * Content is the current child's own plan (the profile's "recommendations", same shape) when it
 * has one, else the seed's "recommendations"; "{child}" in the title, card titles and bodies (and
 * the modal's) becomes the current child's first name, "{base}" in urls the server's base URL. A
 * user with no child gets 422. Once the user has opted in, "opt-in" cards and the
 * "data-collection-modal" modal (which asks for the opt-in) are left out.
 *
 * POST api/v2/user/opt-in (token, no body): stores "opted_in": true on the user and replies
 * {"opted_in": true, "redirect": "app://syravan/home"} (a button posting here follows the
 * redirect).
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
            JsonObject plan = Json.object(child, "recommendations");
            JsonElement seed = request.state().seed("recommendations");
            JsonObject body = plan != null ? plan.deepCopy()
                    : seed == null ? new JsonObject() : seed.getAsJsonObject();
            boolean optedIn = "true".equals(Json.string(user.record(), "opted_in"));
            fill(body, childName, request.baseUrl());
            if (body.has("cards")) {
                JsonArray cards = new JsonArray();
                for (JsonElement card : body.getAsJsonArray("cards")) {
                    if (optedIn && "opt-in".equals(Json.string(card.getAsJsonObject(), "kind"))) {
                        continue;
                    }
                    fill(card.getAsJsonObject(), childName, request.baseUrl());
                    cards.add(card);
                }
                body.add("cards", cards);
            }
            JsonObject modal = Json.object(body, "modal");
            if (modal != null) {
                fill(modal, childName, request.baseUrl());
            }
            if (modal == null || (optedIn
                    && "data-collection-modal".equals(Json.string(modal, "image")))) {
                body.add("modal", JsonNull.INSTANCE);
            }
            return Response.json(body);
        });
        router.post("api/v2/user/opt-in", request -> {
            User user = request.user();
            user.set("opted_in", new JsonPrimitive(true));
            JsonObject body = new JsonObject();
            body.addProperty("opted_in", true);
            body.addProperty("redirect", "app://syravan/home");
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
