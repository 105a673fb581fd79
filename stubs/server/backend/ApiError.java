// Backend stand-in (stubs/server): an error answer with its status and {message, user_message}.
package backend;

import com.google.gson.JsonObject;

/**
 * Thrown by a handler to answer with an error body {"message", "user_message"} and, for
 * validation failures, "errors": {field: message}.
 */
public class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int mStatus;
    private final String mUserMessage;
    private JsonObject mErrors;

    public ApiError(int status, String message, String userMessage) {
        super(message);
        mStatus = status;
        mUserMessage = userMessage;
    }

    /** Missing or unknown token. */
    public static ApiError unauthorized() {
        return new ApiError(401, "Unauthorized: missing or invalid auth token",
                "Your session has expired. Please log in again.");
    }

    public static ApiError notFound(String message, String userMessage) {
        return new ApiError(404, message, userMessage);
    }

    public static ApiError unprocessable(String message, String userMessage) {
        return new ApiError(422, message, userMessage);
    }

    /** Adds a field error under "errors". */
    public ApiError withError(String field, String message) {
        if (mErrors == null) {
            mErrors = new JsonObject();
        }
        mErrors.addProperty(field, message);
        return this;
    }

    public int status() {
        return mStatus;
    }

    public String userMessage() {
        return mUserMessage;
    }

    Response toResponse() {
        JsonObject body = new JsonObject();
        body.addProperty("message", getMessage());
        body.addProperty("user_message", mUserMessage);
        if (mErrors != null) {
            body.add("errors", mErrors);
        }
        return Response.json(mStatus, body);
    }
}
