// Backend stand-in (stubs/server): sign-in, sign-out, access codes and account creation.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Signing in and out, access codes and account creation.
 *
 * POST api/v2/sign_in {"email", "password"} (also accepted nested under "user"): the user JSON
 *     (see {@link State#userJson}) plus "auth_token"; wrong email or password gives 422 with
 *     user_message "Invalid email or password.".
 * DELETE api/v2/sign_out (token): the token stops working; 204.
 * GET api/v3/access_codes/{code} (no token): {"message", "redirect"} for a seed code, the
 *     redirect being the code's template with {code} and {nonce} filled in (a fresh single-use
 *     nonce); unknown code gives 404.
 * POST api/v3/users {"nonce", "user": {email, password, first_name, ...}}: with a valid nonce (or
 *     a known "access_code") and "terms_of_service" accepted ("true" or "1") creates the
 *     account; with a token instead, updates that account. Replies 201 with the user JSON plus
 *     "auth_token" (its redirect leads to the family profile form while the account has no
 *     child). Errors: 422 with "errors" per field.
 */
public class AuthRoutes implements Routes {

    private static final String INVALID_CREDENTIALS = "Invalid email or password.";

    @Override
    public void register(Router router) {
        router.post("api/v2/sign_in", AuthRoutes::signIn);
        router.delete("api/v2/sign_out", AuthRoutes::signOut);
        router.get("api/v3/access_codes/{code}", AuthRoutes::validateAccessCode);
        router.post("api/v3/users", AuthRoutes::createAccount);
    }

    private static Response signIn(Request request) {
        State state = request.state();
        JsonObject body = request.json();
        JsonObject credentials = Json.object(body, "user") != null
                ? Json.object(body, "user") : body;
        User user = state.userByEmail(Json.string(credentials, "email"));
        if (user == null || !user.passwordMatches(Json.string(credentials, "password"))) {
            throw ApiError.unprocessable(INVALID_CREDENTIALS, INVALID_CREDENTIALS);
        }
        JsonObject json = state.userJson(user);
        json.addProperty("auth_token", state.issueToken(user));
        return Response.json(json);
    }

    private static Response signOut(Request request) {
        request.user();
        request.state().revokeToken(request.authToken());
        return Response.noContent();
    }

    private static Response validateAccessCode(Request request) {
        State state = request.state();
        String code = request.pathParam("code");
        JsonObject entry = state.accessCode(code);
        if (entry == null) {
            throw ApiError.notFound("Access code not found: " + code,
                    "That access code is not valid. Please check it and try again.");
        }
        String nonce = state.issueNonce(Json.string(entry, "code"));
        String redirect = Json.string(entry, "redirect");
        if (redirect != null) {
            redirect = redirect.replace("{code}", encode(Json.string(entry, "code")))
                    .replace("{nonce}", encode(nonce));
        }
        JsonObject body = new JsonObject();
        body.addProperty("message", Json.string(entry, "message"));
        body.addProperty("redirect", redirect);
        return Response.json(body);
    }

    private static Response createAccount(Request request) {
        State state = request.state();
        JsonObject body = request.json();
        JsonObject fields = Json.object(body, "user");
        if (fields == null) {
            fields = new JsonObject();
        }
        String email = Json.string(fields, "email");
        String password = Json.string(fields, "password");

        User user = request.userIfSignedIn();
        String token;
        if (user != null) {
            if (email != null) {
                User owner = state.userByEmail(email);
                if (owner != null && owner != user) {
                    throw emailTaken();
                }
                user.set("email", email.trim());
            }
            if (password != null) {
                user.setPassword(password);
            }
            token = request.authToken();
        } else {
            String nonce = Json.string(body, "nonce");
            String accessCode = Json.string(fields, "access_code");
            if (!state.isNonceValid(nonce) && state.accessCode(accessCode) == null) {
                throw ApiError.unprocessable("A valid nonce or access code is required",
                        "Please enter your access code before creating an account.")
                        .withError("access_code", "is missing or invalid");
            }
            if (email == null || !email.contains("@")) {
                throw ApiError.unprocessable("Email is invalid", "Please enter a valid email.")
                        .withError("email", "is invalid");
            }
            if (state.userByEmail(email) != null) {
                throw emailTaken();
            }
            if (password == null || password.isEmpty()) {
                throw ApiError.unprocessable("Password can't be blank",
                        "Please enter a password.")
                        .withError("password", "can't be blank");
            }
            String terms = Json.string(fields, "terms_of_service");
            if (!"true".equals(terms) && !"1".equals(terms)) {
                throw ApiError.unprocessable("Terms of service must be accepted",
                        "Please accept the Terms of Service to create an account.")
                        .withError("terms_of_service", "must be accepted");
            }
            String nonceCode = state.consumeNonce(nonce);
            user = state.addUser(email.trim(), password);
            if (accessCode == null && nonceCode != null) {
                user.set("access_code", nonceCode);
            }
            token = state.issueToken(user);
        }

        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            if (!"email".equals(field.getKey()) && !"password".equals(field.getKey())) {
                user.set(field.getKey(), field.getValue().deepCopy());
            }
        }
        JsonObject json = state.userJson(user);
        json.addProperty("auth_token", token);
        return Response.json(201, json);
    }

    private static ApiError emailTaken() {
        return ApiError.unprocessable("Email has already been taken",
                "An account with this email already exists. Please log in.")
                .withError("email", "has already been taken");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
