package com.syravan.androidclient.cognoamodels.uibb.parserutils;

import com.syravan.androidclient.cognoamodels.uibb.ActionBlock;
import com.syravan.androidclient.cognoamodels.uibb.actions.ApiRequestAction;
import com.syravan.androidclient.logger.Clog;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * A custom deserializer that turns a JSON action object into
 * the ActionBlock subclass matching its "type" field.
 */

public class ActionBlockDeserializer implements JsonDeserializer<ActionBlock> {

    /**
     * This method is called every time Gson encounters a JSON object that
     * is an action block. It deserializes the given JSON object based on the
     * "type" and "fail_if_type_unknown" fields.
     */
    @Override
    public ActionBlock deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        ActionBlock nextAction;

        // Throws IllegalStateException if the element is not a JSON object.
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        // get type of action btn block
        String actionType = jsonObject.get("type").getAsString();
        Clog.d("type: " + actionType);

        // The match ignores case, so "API_REQUEST" also selects ApiRequestAction. A missing "type"
        // key makes the get(...).getAsString() call above throw a NullPointerException.
        if ("api_request".equalsIgnoreCase(actionType)) {
            // Uses a plain Gson, so adapters registered on the outer Gson do not apply inside the
            // action.
            nextAction = new Gson().fromJson(jsonElement, ApiRequestAction.class);
        } else {
            // if block type unknown and also indicates parser should fail, fail
            JsonElement failIfUnknownElement = jsonObject.get("fail_if_type_unknown");

            // default is don't fail
            boolean failIfUnknown = failIfUnknownElement != null && failIfUnknownElement.getAsBoolean();

            // A missing or false "fail_if_type_unknown" lets unknown types through as null, so
            // callers must handle null actions.
            if (failIfUnknown) {
                throw new JsonParseException("Invalid ActionBlock type");
            } else { // else don't fail, return null
                return null;
            }
        }
        return nextAction;
    }
}
