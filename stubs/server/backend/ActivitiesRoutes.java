// Backend stand-in (stubs/server): child activities, their states, goals and explore.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The child's activities (all with token, for the user's current child; 422 without a child).
 * Content comes from the seed's "child_activities"; "{child}" in its texts becomes the child's
 * first name. What the app posts is kept per child in {@code user.data("activities")}:
 * {"&lt;profile id&gt;": {"goal_category_ids": [int] (absent until goals are saved: then the
 * "recommended" goal categories count as picked), "activities": {"&lt;id&gt;": {"status",
 * "completed_milestone_ids"}}}}. An activity's status is absent (recommended when its goal
 * category is picked), "recommended" (chosen in explore), "selected" (planned), "completed" or
 * "skipped".
 *
 * <pre>
 * GET api/v3/activities/recommended | selected | completed
 *   {"activities": [{"id", "title", "works_on", "image_slug", "teaser",
 *                    "milestones": [{"id", "title", "is_completed"}],
 *                    "buttons": [{"type", "text", "action"}],   // show, start, skip | show,
 *                                                               // complete | show, start
 *                    "confirm_milestones_modal": {"text", "button": {"type", "text", "action"}}}],
 *    "empty_state": {"image_slug", "text", "button"}}
 *   recommended: no status and goal picked, or "recommended" (these have no skip button);
 *   selected: "selected"; completed: "completed" and "skipped".
 * PATCH api/v3/activity {"activity": {"id", "action", "completed_milestone_ids"?}}
 *   start (recommended, completed or skipped -&gt; selected), skip (recommended -&gt; skipped),
 *   complete (selected -&gt; completed), remove (selected -&gt; no status); the milestone ids, when
 *   sent, replace the stored ones. Replies {"activity": {"id", "status"}}. Unknown id: 404;
 *   an action the activity's list does not offer: 422.
 * GET api/v3/activity?id= : {"id", "title", "directions" (HTML), "purpose", "applicability",
 *   "requirements", "timing", "completion"}; unknown id: 404.
 * GET api/v2/goals/pick : {"title", "intro_text", "cta_text", "goals": [{"id", "title", "teaser",
 *   "status" ("selected" or null), "active_image_name", "inactive_image_name", "recommended"}]}
 * POST api/v2/goals/pick {"goal_category_ids": [int]}: stores the picked goals; unknown id: 422.
 * GET api/v2/activities/explore : {"title", "intro_text", "cta1_text", "cta2_text",
 *   "goal_categories": [{"id", "label", "title", "teaser", "image_name", "center_activity_id",
 *   "activities": [{"id", "title", "label", "teaser", "image_name", "age_label",
 *   "status" ("Already in Plan", "Completed", "Skipped" or null)}]}]}
 * POST api/v2/activities/explore {"activity_ids": [int]}: the activities become recommended;
 *   unknown id or one already planned: 422.
 * </pre>
 */
public class ActivitiesRoutes implements Routes {

    private static final String TRY_AGAIN = "Something went wrong. Please try again.";

    @Override
    public void register(Router router) {
        router.get("api/v3/activities/recommended", request -> list(request, "recommended"));
        router.get("api/v3/activities/selected", request -> list(request, "selected"));
        router.get("api/v3/activities/completed", request -> list(request, "completed"));
        router.patch("api/v3/activity", ActivitiesRoutes::update);
        router.get("api/v3/activity", ActivitiesRoutes::details);
        router.get("api/v2/goals/pick", ActivitiesRoutes::goals);
        router.post("api/v2/goals/pick", ActivitiesRoutes::pickGoals);
        router.get("api/v2/activities/explore", ActivitiesRoutes::explore);
        router.post("api/v2/activities/explore", ActivitiesRoutes::chooseActivities);
    }

    private static Response list(Request request, String list) {
        Child child = new Child(request);
        JsonArray activities = new JsonArray();
        for (JsonElement element : child.mContent.getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            String status = child.status(activity);
            if (list.equals(listOf(status, child.isGoalPicked(activity)))) {
                activities.add(child.listItem(activity, status));
            }
        }
        JsonObject body = new JsonObject();
        body.add("activities", activities);
        body.add("empty_state", child.fill(Json.object(child.mContent, "empty_states").get(list)));
        return Response.json(body);
    }

    /** The list an activity shows in, or null. */
    private static String listOf(String status, boolean goalPicked) {
        if (status == null) {
            return goalPicked ? "recommended" : null;
        }
        switch (status) {
            case "recommended":
                return "recommended";
            case "selected":
                return "selected";
            default:
                return "completed";
        }
    }

    private static Response update(Request request) {
        Child child = new Child(request);
        JsonObject update = Json.object(request.json(), "activity");
        JsonObject activity = child.activity(Json.integer(update, "id"));
        String action = Json.string(update, "action");
        String status = child.status(activity);
        String list = listOf(status, child.isGoalPicked(activity));

        String newStatus;
        if ("start".equals(action) && ("recommended".equals(list) || "completed".equals(list))) {
            newStatus = "selected";
        } else if ("skip".equals(action) && "recommended".equals(list)) {
            newStatus = "skipped";
        } else if ("complete".equals(action) && "selected".equals(list)) {
            newStatus = "completed";
        } else if ("remove".equals(action) && "selected".equals(list)) {
            newStatus = null;
        } else {
            throw ApiError.unprocessable("Cannot " + action + " activity "
                    + Json.integer(activity, "id") + " (" + (status == null ? "none" : status)
                    + ")", "\"" + Json.string(activity, "title") + "\" can't be changed that way"
                    + " any more. Please reopen your activities.");
        }

        JsonObject stored = child.stored(activity);
        if (newStatus == null) {
            stored.remove("status");
        } else {
            stored.addProperty("status", newStatus);
        }
        if (update.has("completed_milestone_ids")
                && update.get("completed_milestone_ids").isJsonArray()) {
            stored.add("completed_milestone_ids",
                    update.getAsJsonArray("completed_milestone_ids").deepCopy());
        }

        JsonObject reply = new JsonObject();
        reply.addProperty("id", Json.integer(activity, "id"));
        reply.addProperty("status", newStatus);
        JsonObject body = new JsonObject();
        body.add("activity", reply);
        return Response.json(body);
    }

    private static Response details(Request request) {
        Child child = new Child(request);
        Integer id;
        try {
            id = Integer.valueOf(request.query("id"));
        } catch (NumberFormatException e) {
            id = null;
        }
        JsonObject activity = child.activity(id);
        JsonObject body = new JsonObject();
        for (String key : new String[] {"id", "title", "directions", "purpose", "applicability",
                "requirements", "timing", "completion"}) {
            body.add(key, activity.get(key));
        }
        return Response.json(body);
    }

    private static Response goals(Request request) {
        Child child = new Child(request);
        JsonObject body = child.fill(child.mContent.get("goal_pick"));
        JsonArray goals = new JsonArray();
        for (JsonElement element : child.mContent.getAsJsonArray("goal_categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonObject goal = new JsonObject();
            goal.add("id", category.get("id"));
            goal.add("title", category.get("title"));
            goal.add("teaser", category.get("teaser"));
            goal.addProperty("status", child.pickedGoals().contains(Json.integer(category, "id"))
                    ? "selected" : null);
            goal.addProperty("active_image_name", Json.string(category, "image_name") + "-active");
            goal.addProperty("inactive_image_name",
                    Json.string(category, "image_name") + "-inactive");
            goal.add("recommended", category.get("recommended"));
            goals.add(goal);
        }
        body.add("goals", goals);
        return Response.json(body);
    }

    private static Response pickGoals(Request request) {
        Child child = new Child(request);
        JsonArray ids = request.json().getAsJsonArray("goal_category_ids");
        if (ids == null) {
            throw ApiError.unprocessable("goal_category_ids is missing", TRY_AGAIN);
        }
        for (JsonElement id : ids) {
            if (child.goalCategory(id.getAsInt()) == null) {
                throw ApiError.unprocessable("Unknown goal category " + id, TRY_AGAIN);
            }
        }
        child.plan().add("goal_category_ids", ids.deepCopy());
        JsonObject body = new JsonObject();
        body.add("goal_category_ids", ids.deepCopy());
        return Response.json(body);
    }

    private static Response explore(Request request) {
        Child child = new Child(request);
        JsonObject body = child.fill(child.mContent.get("explore"));
        JsonArray categories = new JsonArray();
        for (JsonElement element : child.mContent.getAsJsonArray("goal_categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonArray activities = new JsonArray();
            for (JsonElement activityElement : child.mContent.getAsJsonArray("activities")) {
                JsonObject activity = activityElement.getAsJsonObject();
                if (!category.get("id").equals(activity.get("goal_category_id"))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                for (String key : new String[] {"id", "title", "label", "teaser", "age_label"}) {
                    item.add(key, activity.get(key));
                }
                item.add("image_name", activity.get("image_slug"));
                String status = child.status(activity);
                item.addProperty("status", "selected".equals(status) ? "Already in Plan"
                        : "completed".equals(status) ? "Completed"
                        : "skipped".equals(status) ? "Skipped" : null);
                activities.add(item);
            }
            JsonObject row = new JsonObject();
            for (String key : new String[] {"id", "label", "title", "teaser", "image_name"}) {
                row.add(key, category.get(key));
            }
            // The carousel opens on its middle activity.
            row.add("center_activity_id", activities.size() == 0 ? new JsonPrimitive(0)
                    : activities.get(activities.size() / 2).getAsJsonObject().get("id"));
            row.add("activities", activities);
            categories.add(row);
        }
        body.add("goal_categories", categories);
        return Response.json(body);
    }

    private static Response chooseActivities(Request request) {
        Child child = new Child(request);
        JsonArray ids = request.json().getAsJsonArray("activity_ids");
        if (ids == null) {
            throw ApiError.unprocessable("activity_ids is missing", TRY_AGAIN);
        }
        for (JsonElement id : ids) {
            JsonObject activity = child.activity(id.getAsInt());
            if ("selected".equals(child.status(activity))) {
                throw ApiError.unprocessable("Activity " + id + " is already planned",
                        "\"" + Json.string(activity, "title") + "\" is already in your plan.");
            }
        }
        for (JsonElement id : ids) {
            child.stored(child.activity(id.getAsInt())).addProperty("status", "recommended");
        }
        JsonObject body = new JsonObject();
        body.add("activity_ids", ids.deepCopy());
        return Response.json(body);
    }

    /**
     * The signed-in user's current child: the seed content with its name filled in, and what is
     * stored for the child.
     */
    private static final class Child {
        final JsonObject mContent;
        final String mName;
        final JsonObject mPlan;

        Child(Request request) {
            User user = request.user();
            JsonObject profile = user.currentProfile();
            if (profile == null) {
                throw ApiError.unprocessable("User has no child profile",
                        "Please add your child to see activities.");
            }
            mContent = request.state().seed("child_activities").getAsJsonObject();
            String firstName = Json.string(profile, "first_name");
            mName = firstName == null ? "your child" : firstName;
            JsonObject plans = user.data("activities");
            String key = String.valueOf(Json.integer(profile, "id"));
            if (!plans.has(key)) {
                plans.add(key, new JsonObject());
            }
            mPlan = plans.getAsJsonObject(key);
        }

        JsonObject plan() {
            return mPlan;
        }

        /** The saved goals, or the recommended goal categories until goals are saved. */
        Set<Integer> pickedGoals() {
            Set<Integer> picked = new LinkedHashSet<>();
            if (mPlan.has("goal_category_ids")) {
                for (JsonElement id : mPlan.getAsJsonArray("goal_category_ids")) {
                    picked.add(id.getAsInt());
                }
            } else {
                for (JsonElement element : mContent.getAsJsonArray("goal_categories")) {
                    JsonObject category = element.getAsJsonObject();
                    if (category.get("recommended").getAsBoolean()) {
                        picked.add(Json.integer(category, "id"));
                    }
                }
            }
            return picked;
        }

        boolean isGoalPicked(JsonObject activity) {
            return pickedGoals().contains(Json.integer(activity, "goal_category_id"));
        }

        JsonObject goalCategory(int id) {
            for (JsonElement element : mContent.getAsJsonArray("goal_categories")) {
                if (id == element.getAsJsonObject().get("id").getAsInt()) {
                    return element.getAsJsonObject();
                }
            }
            return null;
        }

        /** The seed activity; 404 when there is none with this id. */
        JsonObject activity(Integer id) {
            if (id != null) {
                for (JsonElement element : mContent.getAsJsonArray("activities")) {
                    if (id == element.getAsJsonObject().get("id").getAsInt()) {
                        return element.getAsJsonObject();
                    }
                }
            }
            throw ApiError.notFound("No activity " + id,
                    "This activity is no longer available.");
        }

        /** The stored entry of the activity, made when missing. */
        JsonObject stored(JsonObject activity) {
            if (!mPlan.has("activities")) {
                mPlan.add("activities", new JsonObject());
            }
            JsonObject activities = mPlan.getAsJsonObject("activities");
            String key = String.valueOf(Json.integer(activity, "id"));
            if (!activities.has(key)) {
                activities.add(key, new JsonObject());
            }
            return activities.getAsJsonObject(key);
        }

        String status(JsonObject activity) {
            return Json.string(Json.object(Json.object(mPlan, "activities"),
                    String.valueOf(Json.integer(activity, "id"))), "status");
        }

        /** One row of a list, with the buttons of the list it is in. */
        JsonObject listItem(JsonObject activity, String status) {
            JsonObject item = new JsonObject();
            for (String key : new String[] {"id", "title", "works_on", "image_slug", "teaser"}) {
                item.add(key, activity.get(key));
            }
            JsonObject stored = Json.object(Json.object(mPlan, "activities"),
                    String.valueOf(Json.integer(activity, "id")));
            JsonArray completedIds = stored != null && stored.has("completed_milestone_ids")
                    ? stored.getAsJsonArray("completed_milestone_ids") : new JsonArray();
            JsonArray milestones = new JsonArray();
            for (JsonElement element : activity.getAsJsonArray("milestones")) {
                JsonObject milestone = element.getAsJsonObject().deepCopy();
                milestone.addProperty("is_completed", completedIds.contains(milestone.get("id")));
                milestones.add(milestone);
            }
            item.add("milestones", milestones);

            JsonArray buttons = new JsonArray();
            buttons.add(button("link", "Details", "show"));
            JsonElement modal = JsonNull.INSTANCE;
            String list = listOf(status, true);
            if ("recommended".equals(list)) {
                buttons.add(button("primary", "Start", "start"));
                // Activities the parent chose in explore are not offered for skipping.
                if (status == null) {
                    buttons.add(button("secondary", "Skip", "skip"));
                    modal = fill(Json.object(mContent, "confirm_milestones_modal").get("skip"));
                }
            } else if ("selected".equals(list)) {
                buttons.add(button("primary", "Done", "complete"));
                modal = fill(Json.object(mContent, "confirm_milestones_modal").get("complete"));
            } else {
                buttons.add(button("primary", "Do again", "start"));
            }
            item.add("buttons", buttons);
            item.add("confirm_milestones_modal", modal);
            return item;
        }

        /** A copy with "{child}" filled into its strings, nested objects included. */
        JsonObject fill(JsonElement element) {
            JsonObject object = element.getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonObject()) {
                    entry.setValue(fill(value));
                } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    entry.setValue(new JsonPrimitive(value.getAsString().replace("{child}", mName)));
                }
            }
            return object;
        }

        private static JsonObject button(String type, String text, String action) {
            JsonObject button = new JsonObject();
            button.addProperty("type", type);
            button.addProperty("text", text);
            button.addProperty("action", action);
            return button;
        }
    }
}
