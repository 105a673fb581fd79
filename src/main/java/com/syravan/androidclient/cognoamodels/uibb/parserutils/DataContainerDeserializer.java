package com.syravan.androidclient.cognoamodels.uibb.parserutils;

import com.syravan.androidclient.cognoamodels.uibb.Block;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a JSON array into blocks in the same order; an empty array gives an empty list.
 */
public class DataContainerDeserializer implements JsonDeserializer<List<Block>> {

    /**
     * Deserializes a JSON array of content blocks into a list of Block subclasses.
     */
    @Override
    public List<Block> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        List<Block> nextBlocks = new ArrayList<>();

        // Throws IllegalStateException if the element is not a JSON array.
        JsonArray jsonArray = jsonElement.getAsJsonArray();
        for (JsonElement element : jsonArray){
            // need to register individual block class adapters to get polymorphism of block types
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Block.class, new BlockDeserializer());
            // Each element is written back to a string and parsed again, so a BlockDeserializer
            // exception stops the whole list.
            nextBlocks.add(gsonBuilder.create().fromJson(element.toString(), Block.class));
        }

        return nextBlocks;
    }
}
