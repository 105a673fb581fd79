// Backend stand-in (stubs/server): dynamic content forms, their validations and contents.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contents, and the dynamic content screen's validations and form posts.
 *
 * GET api/v3/contents/{slug}?as=json (token): the seed section "contents/&lt;slug&gt;" as it is (for
 *     the timeline's form: {"timelines": [...]}, button urls expanded as in {@link TimelineRoutes});
 *     another area adds a content by adding such a section to its own seed file. No section gives
 *     404, "as" other than json 406.
 * POST api/v3/validations {"validate": {blockId: text}} (token): 204 when every value passes the
 *     seed's "validations" rule for its block id ({blockId: {"pattern", "message"}}; ids with no
 *     rule pass); else 422 with "errors": {blockId: message}.
 * POST api/v3/forms/{form} {"id": containerId, "data": {blockId: value}} (token), the endpoint of
 *     an api_request action: checks the seed's "forms"[form] "required" ids (non-blank) and the
 *     "validations" rules, 422 with "errors": {blockId: message} when any fails; else stores the
 *     values for the user under the container id and answers {"redirect": the form's redirect,
 *     or null}. Unknown form gives 404.
 *
 * Dynamic contents ("dynamic_contents": {slug: DataContainer JSON}) reach the app inside a link,
 * app://syravan/dynamic_content?dynamic_content=&lt;JSON&gt;, made from "{content:&lt;slug&gt;}" urls;
 * the user's stored values for the container come back there as each block's "value".
 */
public class DynamicContentRoutes implements Routes {

    static final String REQUIRED_MESSAGE = "This field is required";
    private static final String VALUES_KEY = "dynamic_content_values";
    private static final Pattern CONTENT_URL = Pattern.compile("\\{content:([^}]+)\\}");

    @Override
    public void register(Router router) {
        router.get("api/v3/contents/{slug}", DynamicContentRoutes::content);
        router.post("api/v3/validations", DynamicContentRoutes::validate);
        router.post("api/v3/forms/{form}", DynamicContentRoutes::submitForm);
    }

    private static Response content(Request request) {
        User user = request.user();
        String slug = request.pathParam("slug");
        JsonElement content = request.state().seed("contents/" + slug);
        if (content == null) {
            throw ApiError.notFound("No content " + slug, "That content is not available.");
        }
        if (!"json".equals(request.query("as"))) {
            throw new ApiError(406, "Content " + slug + " is served as=json only",
                    "Something went wrong. Please try again.");
        }
        expandLinks(request.state(), user, content.getAsJsonObject());
        return Response.json(content);
    }

    private static Response validate(Request request) {
        request.user();
        JsonObject values = Json.object(request.json(), "validate");
        ApiError error = new ApiError(422, "Validation failed", "Please check the fields shown.");
        boolean failed = false;
        if (values != null) {
            for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
                String message = ruleError(request.state(), entry.getKey(), text(entry.getValue()));
                if (message != null) {
                    error.withError(entry.getKey(), message);
                    failed = true;
                }
            }
        }
        if (failed) {
            throw error;
        }
        return Response.noContent();
    }

    private static Response submitForm(Request request) {
        User user = request.user();
        String formName = request.pathParam("form");
        JsonElement forms = request.state().seed("forms");
        JsonObject form = forms == null ? null : Json.object(forms.getAsJsonObject(), formName);
        if (form == null) {
            throw ApiError.notFound("No form " + formName, "Something went wrong. Please try again.");
        }
        JsonObject body = request.json();
        JsonObject data = Json.object(body, "data");
        if (data == null) {
            data = new JsonObject();
        }

        ApiError error = new ApiError(422, "Form " + formName + " is not valid",
                "Please check the fields shown.");
        boolean failed = false;
        JsonArray required = form.has("required") ? form.getAsJsonArray("required") : new JsonArray();
        for (JsonElement id : required) {
            String value = text(data.get(id.getAsString()));
            if (value == null || value.trim().isEmpty()) {
                error.withError(id.getAsString(), REQUIRED_MESSAGE);
                failed = true;
            }
        }
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            String value = text(entry.getValue());
            if (value == null || value.isEmpty()) {
                continue;
            }
            String message = ruleError(request.state(), entry.getKey(), value);
            if (message != null) {
                error.withError(entry.getKey(), message);
                failed = true;
            }
        }
        if (failed) {
            throw error;
        }

        String containerId = Json.string(body, "id");
        JsonObject stored = Json.object(user.record(), VALUES_KEY);
        if (stored == null) {
            stored = new JsonObject();
            user.set(VALUES_KEY, stored);
        }
        String key = containerId == null ? formName : containerId;
        JsonObject values = Json.object(stored, key);
        if (values == null) {
            values = new JsonObject();
            stored.add(key, values);
        }
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            values.add(entry.getKey(), entry.getValue().deepCopy());
        }

        JsonObject reply = new JsonObject();
        reply.addProperty("redirect", Json.string(form, "redirect"));
        return Response.json(reply);
    }

    /** The values the user posted for the container, or null. */
    static JsonObject storedValues(User user, String containerId) {
        return Json.object(Json.object(user.record(), VALUES_KEY), containerId);
    }

    /**
     * Replaces each button url "{content:&lt;slug&gt;}" of body's "timelines" with the link that
     * opens the content.
     */
    static void expandLinks(State state, User user, JsonObject body) {
        if (body == null || !body.has("timelines")) {
            return;
        }
        for (JsonElement item : body.getAsJsonArray("timelines")) {
            JsonElement buttons = item.getAsJsonObject().get("buttons");
            if (buttons == null || !buttons.isJsonArray()) {
                continue;
            }
            for (JsonElement button : buttons.getAsJsonArray()) {
                String url = Json.string(button.getAsJsonObject(), "url");
                Matcher matcher = url == null ? null : CONTENT_URL.matcher(url);
                if (matcher != null && matcher.matches()) {
                    button.getAsJsonObject().addProperty("url",
                            contentLink(state, user, matcher.group(1)));
                }
            }
        }
    }

    /**
     * app://syravan/dynamic_content?dynamic_content=&lt;the seed's content, with the user's stored
     * values&gt;; unknown slug throws (a seed mistake).
     */
    static String contentLink(State state, User user, String slug) {
        JsonElement contents = state.seed("dynamic_contents");
        JsonObject content = contents == null ? null : Json.object(contents.getAsJsonObject(), slug);
        if (content == null) {
            throw new IllegalStateException("No dynamic content " + slug + " in the seed");
        }
        JsonObject values = storedValues(user, Json.string(content, "id"));
        if (values != null && content.has("blocks")) {
            fillValues(content.getAsJsonArray("blocks"), values);
        }
        try {
            return "app://syravan/dynamic_content?dynamic_content="
                    + URLEncoder.encode(Json.GSON.toJson(content), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void fillValues(JsonArray blocks, JsonObject values) {
        for (JsonElement element : blocks) {
            JsonObject block = element.getAsJsonObject();
            String id = Json.string(block, "id");
            if (id != null && values.has(id)) {
                block.add("value", values.get(id).deepCopy());
            }
            if (block.has("blocks") && block.get("blocks").isJsonArray()) {
                fillValues(block.getAsJsonArray("blocks"), values);
            }
        }
    }

    /** The message of the seed's rule for the block when the text breaks it, else null. */
    private static String ruleError(State state, String blockId, String text) {
        JsonElement rules = state.seed("validations");
        JsonObject rule = rules == null ? null : Json.object(rules.getAsJsonObject(), blockId);
        if (rule == null) {
            return null;
        }
        String pattern = Json.string(rule, "pattern");
        if (text != null && pattern != null && Pattern.matches(pattern, text)) {
            return null;
        }
        return Json.string(rule, "message");
    }

    private static String text(JsonElement value) {
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
