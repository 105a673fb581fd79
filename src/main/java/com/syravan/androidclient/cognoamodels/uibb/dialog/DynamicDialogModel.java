/*
 * Describes a dialog block that Gson reads from JSON. It maps "title", "message", "style",
 * "buttons" and "image" to fields with plain getters and setters. BlockStyle is not imported, so
 * the name is resolved through the parent type Block.
 */
package com.syravan.androidclient.cognoamodels.uibb.dialog;

import com.syravan.androidclient.cognoamodels.uibb.Block;
import com.syravan.androidclient.cognoamodels.uibb.button.DialogButtonModel;
import com.syravan.androidclient.cognoamodels.uibb.media.DynamicImageModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicDialogModel extends Block {
    @SerializedName("title")
    private String mDialogTitle;

    @SerializedName("message")
    private String mDialogMessage;

    @SerializedName("style")
    private BlockStyle mDialogStyle;

    /**
     * DialogButtonModel declares no fields, so only the number of buttons in the list survives
     * parsing, not their contents.
     */
    @SerializedName("buttons")
    private List<DialogButtonModel> mDialogButtons;

    /**
     * DynamicImageModel adds nothing to Block, so only Block's fields are read for the image.
     */
    @SerializedName("image")
    private DynamicImageModel mImage;

    public String getDialogTitle(){ return mDialogTitle; }

    public void setDialogTitle(String dialogTitle) { this.mDialogTitle = dialogTitle; }

    public String getDialogMessage(){
        return mDialogMessage;
    }

    public void setDialogMessage(String dialogMessage){
        this.mDialogMessage = dialogMessage;
    }

    public BlockStyle getDialogStyle(){
        return mDialogStyle;
    }

    public void setDialogStyle(BlockStyle dialogStyle){
        this.mDialogStyle = dialogStyle;
    }

    /**
     * Returns the stored list itself, not a copy, and null when the JSON had no "buttons".
     */
    public List<DialogButtonModel> getDialogButtons() {
        return mDialogButtons;
    }

    public void setDialogButtons(List<DialogButtonModel> dialogButtons) {
        this.mDialogButtons = dialogButtons;
    }

    public DynamicImageModel getImage() {
        return mImage;
    }

    public void setImage(DynamicImageModel image) {
        this.mImage = image;
    }
}
