/*
 * Filled by Gson through the SerializedName keys; there are no setters, so the values stay as
 * parsed. The text getters turn a null or missing field into an empty string so callers need no
 * null checks.
 */
package com.syravan.androidclient.childactivities.details.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for GET api/v3/activity?id=; the text getters give "" in place of missing fields.
 */
public class ActivityDetailsV3 {
	/**
	 * A primitive, so a response without an id leaves it 0.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	/**
	 * HTML markup, shown through Util.fromHtml.
	 */
	@SerializedName("directions")
	private String directions;

	@SerializedName("purpose")
	private String purpose;

	@SerializedName("applicability")
	private String applicability;

	@SerializedName("requirements")
	private String requirements;

	@SerializedName("timing")
	private String timing;

	@SerializedName("completion")
	private String completion;

	public int getId() {
		return id;
	}

	/**
	 * Example: {"id":7} gives getId 7, getTitle "" and "" from every other text getter.
	 */
	public String getTitle() {
		return title == null ? "" : title;
	}

	public String getDirections() {
		return directions == null ? "" : directions;
	}

	public String getPurpose() {
		return purpose == null ? "" : purpose;
	}

	public String getApplicability() {
		return applicability == null ? "" : applicability;
	}

	public String getRequirements() {
		return requirements == null ? "" : requirements;
	}

	public String getTiming() {
		return timing == null ? "" : timing;
	}

	public String getCompletion() {
		return completion == null ? "" : completion;
	}
}
