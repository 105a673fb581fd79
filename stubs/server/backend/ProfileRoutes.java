// Backend stand-in (stubs/server): concerns and the children's profiles.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * The family profile: the concerns checklist and the creation of child profiles (all need the
 * token). The guardian's own fields go through POST api/v2/user ({@link UserRoutes}).
 *
 * GET api/v3/concerns: the seed's "concerns", [{"id", "text"}].
 * POST api/v3/profiles {"profiles": [{first_name, last_name, date_of_birth "yyyy-M-d",
 *     biological_sex, week_of_pregnancy, user_relationship, concern_ids: [id]}]}: checks every
 *     child first (first_name and a past date_of_birth are needed to decide eligibility;
 *     concern_ids must be a list of known ids), then stores them all on the user, so api/v2/user
 *     and api/v2/profiles/ list them. A child is eligible when its age in months is within the
 *     seed's "profile_settings.eligible_age_months" {min, max}. Replies {"redirect", "profiles":
 *     [stored child with id, age_out_of_range, eligible, "requires_consent?", concerns [{id,
 *     text}]]}; the redirect is "profile_settings.no_eligible_child_redirect" when none of the
 *     user's children is eligible, else null (the app then picks the child). While an eligible
 *     child has not finished the general assessment, the user's redirect is
 *     "profile_settings.questionnaire_redirect" (cleared by {@link AssessmentRoutes} once none
 *     is left). Errors: 422.
 */
public class ProfileRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("api/v3/concerns", request -> {
            request.user();
            return Response.json(concerns(request.state()));
        });
        router.post("api/v3/profiles", ProfileRoutes::createProfiles);
    }

    private static Response createProfiles(Request request) {
        User user = request.user();
        State state = request.state();
        JsonElement posted = request.json().get("profiles");
        if (posted == null || !posted.isJsonArray() || posted.getAsJsonArray().size() == 0) {
            throw ApiError.unprocessable("profiles must be a non-empty list",
                    "Please add at least one child.");
        }
        JsonArray concerns = concerns(state);
        JsonArray children = new JsonArray();
        for (JsonElement element : posted.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                throw ApiError.unprocessable("Each profile must be an object",
                        "Something went wrong. Please try again.");
            }
            children.add(checkedChild(element.getAsJsonObject(), concerns, state));
        }

        JsonArray created = new JsonArray();
        for (JsonElement child : children) {
            created.add(state.profileJson(state.addProfile(user, child.getAsJsonObject()),
                    user.currentProfileId()));
        }

        boolean anyEligible = false;
        for (JsonObject profile : user.profiles()) {
            anyEligible |= Boolean.TRUE.equals(bool(profile, "eligible"));
        }
        if (AssessmentRoutes.awaitsGeneralAssessment(state, user)) {
            user.set("redirect", Json.string(state.seed("profile_settings").getAsJsonObject(),
                    "questionnaire_redirect"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("redirect", anyEligible ? null : Json.string(
                state.seed("profile_settings").getAsJsonObject(), "no_eligible_child_redirect"));
        body.add("profiles", created);
        return Response.json(body);
    }

    /**
     * The child as it is stored, with eligibility and concerns filled in; 422 for a child the
     * server cannot take.
     */
    private static JsonObject checkedChild(JsonObject posted, JsonArray concerns, State state) {
        String firstName = Json.string(posted, "first_name");
        if (firstName == null || firstName.trim().isEmpty()) {
            throw ApiError.unprocessable("first_name can't be blank",
                    "Please enter a first name for each child.")
                    .withError("first_name", "can't be blank");
        }
        LocalDate birthDate = parseDate(Json.string(posted, "date_of_birth"));
        if (birthDate == null || birthDate.isAfter(LocalDate.now())) {
            throw ApiError.unprocessable("Invalid date_of_birth "
                    + posted.get("date_of_birth"), "Please enter a valid date of birth for "
                    + firstName + ".").withError("date_of_birth", "is invalid");
        }

        JsonArray childConcerns = new JsonArray();
        JsonElement concernIds = posted.get("concern_ids");
        if (concernIds != null && !concernIds.isJsonNull()) {
            if (!concernIds.isJsonArray()) {
                throw ApiError.unprocessable("concern_ids must be a list, got " + concernIds,
                        "Something went wrong. Please try again.")
                        .withError("concern_ids", "must be a list");
            }
            for (JsonElement id : concernIds.getAsJsonArray()) {
                JsonObject concern = concern(concerns, id);
                if (concern == null) {
                    throw ApiError.unprocessable("Unknown concern " + id,
                            "Something went wrong. Please try again.")
                            .withError("concern_ids", "contains an unknown concern");
                }
                childConcerns.add(concern);
            }
        }

        JsonObject range = Json.object(state.seed("profile_settings").getAsJsonObject(),
                "eligible_age_months");
        long ageMonths = ChronoUnit.MONTHS.between(birthDate, LocalDate.now());
        boolean inRange = ageMonths >= Json.integer(range, "min")
                && ageMonths <= Json.integer(range, "max");

        JsonObject child = new JsonObject();
        child.addProperty("first_name", firstName.trim());
        child.add("last_name", value(posted, "last_name"));
        child.addProperty("biological_sex", Json.string(posted, "biological_sex"));
        child.addProperty("date_of_birth", birthDate.toString());
        child.add("week_of_pregnancy", value(posted, "week_of_pregnancy"));
        child.add("user_relationship", value(posted, "user_relationship"));
        child.add("other_diagnoses", JsonNull.INSTANCE);
        child.add("previous_diagnoses", new JsonArray());
        child.add("concerns", childConcerns);
        child.addProperty("age_out_of_range", !inRange);
        child.addProperty("eligible", inRange);
        child.addProperty("requires_consent?", false);
        child.addProperty("created_at", java.time.Instant.now().toString());
        return child;
    }

    /** "2021-4-12" or "2021-04-12"; null when it is no date. */
    private static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("-");
        try {
            return parts.length == 3 ? LocalDate.of(Integer.parseInt(parts[0]),
                    Integer.parseInt(parts[1]), Integer.parseInt(parts[2])) : null;
        } catch (NumberFormatException | java.time.DateTimeException e) {
            return null;
        }
    }

    private static JsonArray concerns(State state) {
        JsonElement concerns = state.seed("concerns");
        return concerns == null ? new JsonArray() : concerns.getAsJsonArray();
    }

    private static JsonObject concern(JsonArray concerns, JsonElement id) {
        if (id == null || !id.isJsonPrimitive() || !id.getAsJsonPrimitive().isNumber()) {
            return null;
        }
        for (JsonElement concern : concerns) {
            Integer concernId = Json.integer(concern.getAsJsonObject(), "id");
            if (concernId != null && concernId == id.getAsInt()) {
                return concern.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement value(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null ? JsonNull.INSTANCE : value.deepCopy();
    }

    private static Boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsBoolean() : null;
    }
}
