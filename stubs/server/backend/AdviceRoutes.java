// Backend stand-in (stubs/server): expert advice groups, search and asked questions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Locale;

/**
 * Expert advice: the groups with their answered questions, from the seed's "advice_groups"
 * ([{"id", "name", "url_name", "member_count", "created_at", "subscribed", "questions": [{"id",
 * "text", "label", "created_at", "answers": [{"id", "text", "created_at"}]}]}]).
 *
 * GET api/parent/groups (token): {"groups": [...]} as seeded.
 * GET api/parent/groups/search?q=term[&amp;group_id=id] (no token, as the app sends none): the
 *     questions whose text or one of whose answers holds the term (any case), one result per
 *     question with the first answer that holds it (else its first answer); questions with no
 *     answer are left out. {"results": [{"question_id", "question_text", "answer_id",
 *     "answer_text", "group_id", "group_name", "share_url"}]}; a blank term gives 422.
 * POST api/parent/user_questions (token) {"data": {"profile_id", "question"}}: stores the question
 *     (State records "user_questions", with user_id and created_at) and replies 201 with
 *     {"user_question": ...}; a blank question or a profile that is not one of the user's
 *     children gives 422.
 */
public class AdviceRoutes implements Routes {

    static final String USER_QUESTIONS = "user_questions";

    @Override
    public void register(Router router) {
        router.get("api/parent/groups", request -> {
            request.user();
            JsonObject body = new JsonObject();
            body.add("groups", groups(request));
            return Response.json(body);
        });
        router.get("api/parent/groups/search", AdviceRoutes::search);
        router.post("api/parent/user_questions", AdviceRoutes::saveQuestion);
    }

    private static Response search(Request request) {
        String term = request.query("q");
        if (term == null || term.trim().isEmpty()) {
            throw ApiError.unprocessable("Missing search term q", "Please enter a search term.");
        }
        term = term.trim().toLowerCase(Locale.ROOT);
        String groupId = request.query("group_id");
        JsonArray results = new JsonArray();
        for (JsonElement groupElement : groups(request)) {
            JsonObject group = groupElement.getAsJsonObject();
            if (groupId != null && !groupId.equals(String.valueOf(Json.integer(group, "id")))) {
                continue;
            }
            for (JsonElement questionElement : group.getAsJsonArray("questions")) {
                JsonObject question = questionElement.getAsJsonObject();
                JsonArray answers = question.getAsJsonArray("answers");
                if (answers.size() == 0) {
                    continue;
                }
                JsonObject answer = null;
                for (JsonElement answerElement : answers) {
                    if (holds(answerElement.getAsJsonObject(), term)) {
                        answer = answerElement.getAsJsonObject();
                        break;
                    }
                }
                if (answer == null && holds(question, term)) {
                    answer = answers.get(0).getAsJsonObject();
                }
                if (answer == null) {
                    continue;
                }
                JsonObject result = new JsonObject();
                result.addProperty("question_id", Json.integer(question, "id"));
                result.addProperty("question_text", Json.string(question, "text"));
                result.addProperty("answer_id", Json.integer(answer, "id"));
                result.addProperty("answer_text", Json.string(answer, "text"));
                result.addProperty("group_id", Json.integer(group, "id"));
                result.addProperty("group_name", Json.string(group, "name"));
                result.addProperty("share_url", "https://www.advice-groups.example/group/"
                        + Json.string(group, "url_name") + "/question/" + Json.integer(question, "id"));
                results.add(result);
            }
        }
        JsonObject body = new JsonObject();
        body.add("results", results);
        return Response.json(body);
    }

    private static Response saveQuestion(Request request) {
        User user = request.user();
        JsonObject data = Json.object(request.json(), "data");
        String question = Json.string(data, "question");
        if (question == null || question.trim().isEmpty()) {
            throw ApiError.unprocessable("Question is blank", "Please type your question.")
                    .withError("question", "can't be blank");
        }
        Integer profileId = Json.integer(data, "profile_id");
        if (profileId == null || user.profile(profileId) == null) {
            throw ApiError.unprocessable("Unknown profile " + (data == null ? null : data.get("profile_id")),
                    "That child could not be found.")
                    .withError("profile_id", "is not one of your children");
        }
        JsonObject record = new JsonObject();
        record.addProperty("user_id", user.id());
        record.addProperty("profile_id", profileId);
        record.addProperty("question", question.trim());
        record.addProperty("created_at", Instant.now().toString());
        JsonObject body = new JsonObject();
        body.add("user_question", request.state().addRecord(USER_QUESTIONS, record));
        return Response.json(201, body);
    }

    private static JsonArray groups(Request request) {
        JsonElement seed = request.state().seed("advice_groups");
        return seed == null ? new JsonArray() : seed.getAsJsonArray();
    }

    private static boolean holds(JsonObject questionOrAnswer, String term) {
        String text = Json.string(questionOrAnswer, "text");
        return text != null && text.toLowerCase(Locale.ROOT).contains(term);
    }
}
