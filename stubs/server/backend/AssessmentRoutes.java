// Backend stand-in (stubs/server): the questionnaires and the assessment results built from their answers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The questionnaires and their results (all need the token). Questions come from the seed's
 * "assessment_questionnaires" ({type: {batch_size, show_confirmation, questions}}); each question
 * holds the keys the app reads (id, prompt, explanation, numeric_range, modal, answer {type,
 * choices [{id, explanation, code, terminal, pass, activity_exclusions}], correct}, category,
 * ...) plus two the server keeps to itself: "shown_if" {question id: answer} (asked only after
 * those answers) and, for integer answers, "pass_max_months". Runs are stored in
 * {@link State#assessments()}: {profile_id, type, answers [{question, answer}], finished,
 * finished_at}.
 *
 * POST api/v3/assessment {profile_id, type "general"|"autism", finished, previous_answers
 *     [{question, answer, details}]}: the child must be the user's (else 404) and every answer
 *     must be one the question offers (a choice id, or for integer answers a month count within
 *     numeric_range), else 422. The answers are stored on the child's open run (a request with
 *     none starts a new run). Not finished: replies {"questions": the next batch_size questions
 *     not yet answered whose shown_if the answers meet (none after a terminal choice), the batch
 *     ending early after a question that decides what follows (one with a terminal choice or
 *     named by a shown_if), "show_confirmation", "redirect": null}. Finished (422 while a
 *     question is left unanswered): the run is closed and the reply's "redirect" is the seed's
 *     "study_redirects.not_qualified" after a terminal choice that does not pass, else
 *     "study_redirects.qualified" for a user in a clinical trial, else null (the app shows the
 *     results).
 * GET api/v3/assessment[?profile_id=]: the results of the current child, built from its last
 *     finished runs: {"title", "subtitle", "redirect", "blocks"}: a "general-assessment" block
 *     with one developmental category per seed category (scale: the share of passing answers of
 *     that category over "segments"; binary: 1 when all pass, else 0; "<image>-disabled" when
 *     none was asked) or the "take-general-assessment" poster; the "see-recommendations"
 *     poster once it is done; an "autism-assessment" block whose heading follows the number of
 *     answers that do not pass, or the "outdated-autism-assessment" poster; a child out of the
 *     age range only gets the "general-assessment-not-eligible" poster. Texts come from the
 *     seed's "assessment_results", "{child}" becoming the child's first name.
 */
public class AssessmentRoutes implements Routes {

    private static final String GENERAL = "general";
    private static final String AUTISM = "autism";

    @Override
    public void register(Router router) {
        router.post("api/v3/assessment", AssessmentRoutes::answer);
        router.get("api/v3/assessment", AssessmentRoutes::results);
    }

    /**
     * True while one of the user's eligible children has no finished general assessment.
     */
    static boolean awaitsGeneralAssessment(State state, User user) {
        for (JsonObject profile : user.profiles()) {
            JsonElement eligible = profile.get("eligible");
            if (eligible != null && eligible.isJsonPrimitive() && eligible.getAsBoolean()
                    && lastFinished(state, Json.integer(profile, "id"), GENERAL) == null) {
                return true;
            }
        }
        return false;
    }

    private static Response answer(Request request) {
        User user = request.user();
        State state = request.state();
        JsonObject body = request.json();
        String type = Json.string(body, "type");
        JsonObject questionnaire = Json.object(state.seed("assessment_questionnaires")
                .getAsJsonObject(), type == null ? "" : type);
        if (questionnaire == null) {
            throw ApiError.unprocessable("Unknown assessment type " + body.get("type"),
                    "Something went wrong. Please try again.");
        }
        Integer profileId = Json.integer(body, "profile_id");
        if (profileId == null || user.profile(profileId) == null) {
            throw ApiError.notFound("No profile " + body.get("profile_id") + " for " + user,
                    "That child could not be found.");
        }

        JsonArray questions = questionnaire.getAsJsonArray("questions");
        Map<String, String> answers = checkedAnswers(body.get("previous_answers"), questions);
        JsonObject run = openRun(state, profileId, type, answers.isEmpty());
        JsonArray stored = new JsonArray();
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("question", answer.getKey());
            entry.addProperty("answer", answer.getValue());
            stored.add(entry);
        }
        run.add("answers", stored);

        JsonArray next = nextQuestions(questions, answers);
        JsonObject reply = new JsonObject();
        if (Boolean.TRUE.equals(bool(body, "finished"))) {
            if (next.size() > 0) {
                throw ApiError.unprocessable("Unanswered question "
                        + Json.string(next.get(0).getAsJsonObject(), "id"),
                        "Please answer every question before finishing.");
            }
            run.addProperty("finished", true);
            run.addProperty("finished_at", Instant.now().truncatedTo(ChronoUnit.SECONDS)
                    .toString());
            if (!awaitsGeneralAssessment(state, user)) {
                user.record().remove("redirect");
            }
            reply.add("questions", new JsonArray());
            reply.addProperty("show_confirmation", false);
            reply.addProperty("redirect", studyRedirect(state, user, questions, answers));
        } else {
            JsonArray batch = new JsonArray();
            int size = Json.integer(questionnaire, "batch_size");
            for (int i = 0; i < next.size() && i < size; i++) {
                JsonObject question = next.get(i).getAsJsonObject().deepCopy();
                question.remove("shown_if");
                question.remove("pass_max_months");
                batch.add(question);
                if (decidesWhatFollows(next.get(i).getAsJsonObject(), questions)) {
                    break;
                }
            }
            reply.add("questions", batch);
            reply.add("show_confirmation", questionnaire.get("show_confirmation"));
            reply.add("redirect", JsonNull.INSTANCE);
        }
        return Response.json(reply);
    }

    /** question id to answer, in the order given; 422 for an answer the question does not offer. */
    private static Map<String, String> checkedAnswers(JsonElement posted, JsonArray questions) {
        Map<String, String> answers = new LinkedHashMap<>();
        if (posted == null || posted.isJsonNull()) {
            return answers;
        }
        if (!posted.isJsonArray()) {
            throw ApiError.unprocessable("previous_answers must be a list",
                    "Something went wrong. Please try again.");
        }
        for (JsonElement element : posted.getAsJsonArray()) {
            JsonObject entry = element.isJsonObject() ? element.getAsJsonObject() : null;
            String questionId = Json.string(entry, "question");
            String answer = Json.string(entry, "answer");
            JsonObject question = question(questions, questionId);
            if (question == null || answer == null || passes(question, answer) == null) {
                throw ApiError.unprocessable("Invalid answer " + element,
                        "That answer could not be saved. Please try again.");
            }
            answers.put(questionId, answer);
        }
        return answers;
    }

    /** The questions still to ask, in seed order. */
    private static JsonArray nextQuestions(JsonArray questions, Map<String, String> answers) {
        JsonArray next = new JsonArray();
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            JsonObject choice = choice(question(questions, answer.getKey()), answer.getValue());
            if (choice != null && Boolean.TRUE.equals(bool(choice, "terminal"))) {
                return next;
            }
        }
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            if (!answers.containsKey(Json.string(question, "id")) && shown(question, answers)) {
                next.add(question);
            }
        }
        return next;
    }

    /** True for a question with a terminal choice or one that a shown_if names. */
    private static boolean decidesWhatFollows(JsonObject question, JsonArray questions) {
        for (JsonElement choice : Json.object(question, "answer").getAsJsonArray("choices")) {
            if (Boolean.TRUE.equals(bool(choice.getAsJsonObject(), "terminal"))) {
                return true;
            }
        }
        for (JsonElement other : questions) {
            JsonObject shownIf = Json.object(other.getAsJsonObject(), "shown_if");
            if (shownIf != null && shownIf.has(Json.string(question, "id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean shown(JsonObject question, Map<String, String> answers) {
        JsonObject shownIf = Json.object(question, "shown_if");
        if (shownIf != null) {
            for (Map.Entry<String, JsonElement> condition : shownIf.entrySet()) {
                if (!condition.getValue().getAsString().equals(answers.get(condition.getKey()))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String studyRedirect(State state, User user, JsonArray questions,
                                        Map<String, String> answers) {
        JsonObject redirects = state.seed("study_redirects").getAsJsonObject();
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            JsonObject choice = choice(question(questions, answer.getKey()), answer.getValue());
            if (choice != null && Boolean.TRUE.equals(bool(choice, "terminal"))
                    && !Boolean.TRUE.equals(bool(choice, "pass"))) {
                return Json.string(redirects, "not_qualified");
            }
        }
        JsonElement inTrial = user.get("in_clinical_trial");
        boolean clinical = user.getString("clinical_trial") != null
                || (inTrial != null && inTrial.isJsonPrimitive() && inTrial.getAsBoolean());
        return clinical ? Json.string(redirects, "qualified") : null;
    }

    /** The child's unfinished run of this type, a new one when asked to start over. */
    private static JsonObject openRun(State state, int profileId, String type, boolean restart) {
        JsonArray runs = state.assessments();
        for (int i = runs.size() - 1; i >= 0 && !restart; i--) {
            JsonObject run = runs.get(i).getAsJsonObject();
            if (belongs(run, profileId, type)) {
                if (!Boolean.TRUE.equals(bool(run, "finished"))) {
                    return run;
                }
                break;
            }
        }
        JsonObject run = new JsonObject();
        run.addProperty("profile_id", profileId);
        run.addProperty("type", type);
        run.add("answers", new JsonArray());
        run.addProperty("finished", false);
        runs.add(run);
        return run;
    }

    private static JsonObject lastFinished(State state, Integer profileId, String type) {
        JsonArray runs = state.assessments();
        for (int i = runs.size() - 1; i >= 0; i--) {
            JsonObject run = runs.get(i).getAsJsonObject();
            if (profileId != null && belongs(run, profileId, type)
                    && Boolean.TRUE.equals(bool(run, "finished"))) {
                return run;
            }
        }
        return null;
    }

    private static boolean belongs(JsonObject run, int profileId, String type) {
        Integer id = Json.integer(run, "profile_id");
        return id != null && id == profileId && type.equals(Json.string(run, "type"));
    }

    // ---- Results

    private static Response results(Request request) {
        User user = request.user();
        State state = request.state();
        Integer profileId = request.query("profile_id") == null ? user.currentProfileId()
                : parseInt(request.query("profile_id"));
        JsonObject profile = profileId == null ? null : user.profile(profileId);
        if (profile == null) {
            throw ApiError.unprocessable("No child profile to show results for",
                    "Please add a child to see assessment results.");
        }
        JsonObject texts = state.seed("assessment_results").getAsJsonObject();
        String child = Json.string(profile, "first_name");
        JsonObject questionnaires = state.seed("assessment_questionnaires").getAsJsonObject();

        JsonArray blocks = new JsonArray();
        JsonElement outOfRange = profile.get("age_out_of_range");
        if (outOfRange != null && outOfRange.isJsonPrimitive() && outOfRange.getAsBoolean()) {
            blocks.add(poster(texts, "general-assessment-not-eligible"));
        } else {
            JsonObject general = lastFinished(state, profileId, GENERAL);
            if (general == null) {
                blocks.add(poster(texts, "take-general-assessment"));
            } else {
                blocks.add(generalBlock(texts, general, Json.object(questionnaires, GENERAL)
                        .getAsJsonArray("questions")));
                blocks.add(poster(texts, "see-recommendations"));
            }
            JsonObject autism = lastFinished(state, profileId, AUTISM);
            if (autism == null) {
                blocks.add(poster(texts, "outdated-autism-assessment"));
            } else {
                blocks.add(autismBlock(texts, autism, Json.object(questionnaires, AUTISM)
                        .getAsJsonArray("questions")));
            }
        }

        JsonObject body = new JsonObject();
        body.addProperty("title", Json.string(texts, "title"));
        body.addProperty("subtitle", Json.string(texts, "subtitle"));
        body.add("redirect", JsonNull.INSTANCE);
        body.add("blocks", blocks);
        String name = Json.GSON.toJson(child);
        return Response.json(Json.GSON.fromJson(Json.GSON.toJson(body)
                .replace("{child}", name.substring(1, name.length() - 1)), JsonObject.class));
    }

    private static JsonObject poster(JsonObject texts, String slug) {
        JsonObject poster = Json.object(texts, "posters").getAsJsonObject(slug).deepCopy();
        poster.addProperty("type", "poster");
        poster.addProperty("slug", slug);
        return poster;
    }

    private static JsonObject generalBlock(JsonObject texts, JsonObject run, JsonArray questions) {
        JsonObject block = Json.object(texts, "general").deepCopy();
        block.addProperty("type", "general-assessment");
        block.add("last_assessment_date", run.get("finished_at"));
        JsonArray categories = new JsonArray();
        for (JsonElement element : texts.getAsJsonArray("categories")) {
            JsonObject seedCategory = element.getAsJsonObject();
            String slug = Json.string(seedCategory, "slug");
            int asked = 0;
            int passed = 0;
            for (JsonElement answer : run.getAsJsonArray("answers")) {
                JsonObject question = question(questions,
                        Json.string(answer.getAsJsonObject(), "question"));
                if (slug.equals(Json.string(question, "category"))) {
                    asked++;
                    if (Boolean.TRUE.equals(passes(question,
                            Json.string(answer.getAsJsonObject(), "answer")))) {
                        passed++;
                    }
                }
            }
            String categoryType = Json.string(seedCategory, "category_type");
            double value = asked == 0 ? 0 : "binary".equals(categoryType)
                    ? (passed == asked ? 1 : 0) : (double) passed / asked;
            JsonObject assessment = new JsonObject();
            assessment.addProperty("value", value);
            assessment.addProperty("segments", Json.integer(texts, "segments"));

            JsonObject category = new JsonObject();
            category.addProperty("category_type", categoryType);
            category.addProperty("image", asked == 0 ? slug + "-disabled" : slug);
            category.addProperty("title", Json.string(seedCategory, "title"));
            category.add("assessment", assessment);
            category.add("modal", seedCategory.get("modal"));
            categories.add(category);
        }
        block.add("developmental_categories", categories);
        return block;
    }

    private static JsonObject autismBlock(JsonObject texts, JsonObject run, JsonArray questions) {
        JsonObject block = Json.object(texts, "autism").deepCopy();
        block.addProperty("type", "autism-assessment");
        block.add("last_assessment_date", run.get("finished_at"));
        int notPassing = 0;
        for (JsonElement answer : run.getAsJsonArray("answers")) {
            JsonObject entry = answer.getAsJsonObject();
            if (!Boolean.TRUE.equals(passes(question(questions, Json.string(entry, "question")),
                    Json.string(entry, "answer")))) {
                notPassing++;
            }
        }
        JsonArray headings = block.getAsJsonArray("headings");
        block.remove("headings");
        for (JsonElement heading : headings) {
            if (notPassing <= Json.integer(heading.getAsJsonObject(), "max_not_passing")) {
                JsonObject chosen = heading.getAsJsonObject().deepCopy();
                chosen.remove("max_not_passing");
                block.add("heading", chosen);
                break;
            }
        }
        return block;
    }

    // ---- Questions

    private static JsonObject question(JsonArray questions, String id) {
        for (JsonElement element : questions) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject choice(JsonObject question, String answer) {
        JsonObject answerSpec = Json.object(question, "answer");
        if (answerSpec == null || !answerSpec.has("choices")) {
            return null;
        }
        for (JsonElement choice : answerSpec.getAsJsonArray("choices")) {
            if (answer.equals(Json.string(choice.getAsJsonObject(), "id"))) {
                return choice.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Whether the answer passes; null when the question does not offer it. An integer answer
     * (months within numeric_range) passes up to the question's pass_max_months.
     */
    private static Boolean passes(JsonObject question, String answer) {
        JsonObject choice = choice(question, answer);
        if (choice != null) {
            return Boolean.TRUE.equals(bool(choice, "pass"));
        }
        JsonObject answerSpec = Json.object(question, "answer");
        Integer months = parseInt(answer);
        if (!"integer".equals(Json.string(answerSpec, "type")) || months == null) {
            return null;
        }
        String[] range = Json.string(question, "numeric_range").split("-");
        if (months < Integer.parseInt(range[0]) || months > Integer.parseInt(range[1])) {
            return null;
        }
        return months <= Json.integer(question, "pass_max_months");
    }

    private static Integer parseInt(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Boolean bool(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsBoolean() : null;
    }
}
