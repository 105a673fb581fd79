/*
 * Describes one milestone; a missing id or completion flag keeps the Java defaults of 0 and false,
 * and a missing title reads as empty.
 */
package com.syravan.androidclient.childactivities.main.models;

import com.google.gson.annotations.SerializedName;

public class ActivitiesMilestone {
	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	@SerializedName("is_completed")
	private boolean isCompleted;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public boolean isCompleted() {
		return isCompleted;
	}
}
