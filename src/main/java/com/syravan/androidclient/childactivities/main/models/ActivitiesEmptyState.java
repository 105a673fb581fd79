/*
 * Describes what to show when no activities are recommended: an image slug and a button, either of
 * which may be null, and text that reads as empty when missing.
 */
package com.syravan.androidclient.childactivities.main.models;

import com.google.gson.annotations.SerializedName;

public class ActivitiesEmptyState {
	@SerializedName("image_slug")
	private String imageSlug;

	@SerializedName("text")
	private String text;

	@SerializedName("button")
	private ActivitiesButton emptyStateButton;

	public String getImageSlug() {
		return imageSlug;
	}

	public String getText() {
		return text == null ? "" : text;
	}

	public ActivitiesButton getEmptyStateButton() {
		return emptyStateButton;
	}
}
