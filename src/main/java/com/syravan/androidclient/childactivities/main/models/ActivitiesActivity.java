/*
 * Gson fills this model from the activity JSON by mapping each snake_case key to a field, and the
 * getters hand the values to the view. Most text getters return an empty string instead of null,
 * but the image slug and the confirm modal may be null.
 */
package com.syravan.androidclient.childactivities.main.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/*
 * An activity with related models:
 * - Buttons as a call to action
 * - Milestones that the activity works on
 */
public class ActivitiesActivity {
	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	@SerializedName("works_on")
	private String worksOn;

	@SerializedName("image_slug")
	private String imageSlug;

	@SerializedName("teaser")
	private String teaser;

	/**
	 * Both lists start empty, so callers can iterate over them even when the response leaves out
	 * the key.
	 */
	@SerializedName("milestones")
	private List<ActivitiesMilestone> activitiesMilestoneList = new ArrayList<>();

	@SerializedName("buttons")
	private List<ActivitiesButton> buttonList = new ArrayList<>();

	@SerializedName("confirm_milestones_modal")
	private ActivitiesConfirmMilestonesModal activitiesConfirmMilestonesModal;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	/**
	 * The HTML bold label is always added, so a null value gives only the label, and "crawling"
	 * gives "<b>Works on</b>: crawling".
	 */
	public String getWorksOn() {
		return worksOn == null
			? "<b>Works on</b>: "
			: "<b>Works on</b>: " + worksOn;
	}

	public String getImageSlug() {
		return imageSlug;
	}

	public String getTeaser() {
		return teaser == null ? "" : teaser;
	}

	public List<ActivitiesMilestone> getActivitiesMilestoneList() {
		return activitiesMilestoneList;
	}

	public List<ActivitiesButton> getButtonList() {
		return buttonList;
	}

	public ActivitiesConfirmMilestonesModal getActivitiesConfirmMilestonesModal() {
		return activitiesConfirmMilestonesModal;
	}
}
