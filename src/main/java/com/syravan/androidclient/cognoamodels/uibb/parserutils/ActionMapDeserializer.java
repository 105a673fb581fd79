package com.syravan.androidclient.cognoamodels.uibb.parserutils;

import com.syravan.androidclient.cognoamodels.uibb.ActionBlock;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a map from each key of the JSON object to the action parsed from its value.
 */
public class ActionMapDeserializer implements JsonDeserializer<Map<String, ActionBlock>> {

    /**
     * Deserializes a JSON object of named actions into a map from key to ActionBlock.
     */
    @Override
    public Map<String, ActionBlock> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Map<String, ActionBlock> actionMap = new HashMap<>();

        // Make your own GSON instance with the additional type adapter(s)
        final GsonBuilder builder = new GsonBuilder();
        // The adapter is registered here because the plain Gson would not pick the ActionBlock
        // subclass from "type".
        builder.registerTypeAdapter(ActionBlock.class, new ActionBlockDeserializer());
        final Gson gson = builder.create();

        // Loop over json object labeled with key
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // The keys follow the JSON object, which cannot hold duplicates, so put never overwrites
        // an entry.
        for (String key : jsonObject.keySet())
        {
            // construct ActionBlock from deserialized jsonElement
            ActionBlock actionBlock = gson.fromJson(jsonObject.get(key).toString(), ActionBlock.class);
            // Unknown action types store null under their key, so map lookups can return null even
            // when the key exists.
            actionMap.put(key, actionBlock);
        }
        return actionMap;
    }
}
