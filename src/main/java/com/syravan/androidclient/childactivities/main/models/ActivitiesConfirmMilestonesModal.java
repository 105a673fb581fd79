/*
 * Holds the confirmation text and its button; the text falls back to an empty string, but the
 * button may be null.
 */
package com.syravan.androidclient.childactivities.main.models;

import com.google.gson.annotations.SerializedName;

public class ActivitiesConfirmMilestonesModal {
	@SerializedName("text")
	private String text;

	@SerializedName("button")
	private ActivitiesButton modalButton;

	public String getText() {
		return text == null ? "" : text;
	}

	public ActivitiesButton getModalButton() {
		return modalButton;
	}
}
