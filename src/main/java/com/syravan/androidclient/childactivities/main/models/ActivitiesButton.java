/*
 * Gson maps the type, text and action keys of a call-to-action button into this model, and each
 * getter returns an empty string when its key is missing.
 */
package com.syravan.androidclient.childactivities.main.models;

import com.google.gson.annotations.SerializedName;

public class ActivitiesButton {
	@SerializedName("type")
	private String type;

	@SerializedName("text")
	private String text;

	@SerializedName("action")
	private String action;

	public String getType() {
		return type == null ? "" : type;
	}

	public String getText() {
		return text == null ? "" : text;
	}

	public String getAction() {
		return action == null ? "" : action;
	}
}
