package com.syravan.androidclient.cognoamodels.uibb.parserutils;

import com.syravan.androidclient.cognoamodels.uibb.Block;
import com.syravan.androidclient.cognoamodels.uibb.DynamicGroupModel;
import com.syravan.androidclient.cognoamodels.uibb.button.DynamicButtonModel;
import com.syravan.androidclient.cognoamodels.uibb.button.radiobutton.DynamicLargeRadioGroupModel;
import com.syravan.androidclient.cognoamodels.uibb.dateselector.DynamicBirthDateSelectorModel;
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicBodyTextModel;
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicTextFieldModel;
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicTitleTextModel;
import com.syravan.androidclient.logger.Clog;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * A custom deserializer that turns a JSON content block into
 * the Block subclass matching its "type" field.
 */

public class BlockDeserializer implements JsonDeserializer<Block> {

    /**
     * This method is called every time Gson encounters a JSON object that
     * is a content block. It deserializes the given JSON object based on the
     * "type" and "fail_if_type_unknown" fields.
     */
    @Override
    public Block deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        Block nextBlock;

        JsonObject jsonObject = jsonElement.getAsJsonObject();

        // get type of content block
        String blockType = jsonObject.get("type").getAsString();
        Clog.d("type: " + blockType);
        // Read before the branch, though it is only used when the type is not recognised.
        JsonElement failElement = jsonObject.get("fail_if_type_unknown");

        // Matching ignores case. Each known type is parsed with a plain Gson, so nested Block or
        // ActionBlock fields inside it use no custom adapter unless the subclass declares its own.
        if ("text_field".equalsIgnoreCase(blockType)) {
            nextBlock = new Gson().fromJson(jsonElement, DynamicTextFieldModel.class);
        } else if ("button".equalsIgnoreCase(blockType)) {
            nextBlock = new Gson().fromJson(jsonElement, DynamicButtonModel.class);
        } else if ("group".equalsIgnoreCase(blockType)) {
            nextBlock = new Gson().fromJson(jsonElement, DynamicGroupModel.class);
        } else if ("title".equalsIgnoreCase(blockType)) {
            nextBlock = new Gson().fromJson(jsonElement, DynamicTitleTextModel.class);
        } else if ("body".equalsIgnoreCase(blockType)) {
            nextBlock = new Gson().fromJson(jsonElement, DynamicBodyTextModel.class);
        } else if ("large_radio_button".equalsIgnoreCase(blockType)) {
            nextBlock = new Gson().fromJson(jsonElement, DynamicLargeRadioGroupModel.class);
        } else if ("birthdate".equalsIgnoreCase(blockType)) {
            nextBlock = new Gson().fromJson(jsonElement, DynamicBirthDateSelectorModel.class);
        } else {
            // block type unknown, and also indicates parser should fail, fail
            if (failElement != null && failElement.getAsBoolean()) {
                // Thrown only when "fail_if_type_unknown" is true; the JsonParseException aborts
                // the whole enclosing parse.
                throw new JsonParseException("Invalid ContentBlock type");
            } else { // else, return generic Block
                // Unlike unknown actions, unknown blocks are kept as a base Block rather than
                // dropped, so the list keeps its length and order.
                nextBlock = new Gson().fromJson(jsonElement, Block.class);
            }
        }
        return nextBlock;
    }
}
