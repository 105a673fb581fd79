/*
 * Mutable bean with setters only and no getters, so values go in here and nothing in this class
 * reads them back. Fields start at Java defaults, 0 for id and null for the strings, except
 * goalList, which starts as an empty list.
 */
package com.syravan.androidclient.childactivities.details.models;

import com.syravan.androidclient.childactivities.goalselection.models.ActivityGoal;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity detail filled field by field by the deprecated GetActivityDetailsHandler.
 */
public class ActivityDetails {
	/**
	 * Stays 0 when setId is never called.
	 */
	private int id;
	private String title;
	private String imageName;
	private String videoUrl;
	private String timing;
	private String estimatedDuration;
	private String applicability;
	private String requirements;
	private String completion;
	private String purpose;
	private String directions;
	/**
	 * Kept as a raw string; no set of allowed values is enforced here.
	 */
	private String status;
	/**
	 * HTML text such as "<b>Goals targeted</b> a, b and c", built by the handler.
	 */
	private String goalsTargeted;
	/**
	 * Empty, not null, until setGoalList replaces it; setGoalList(null) does leave it null.
	 */
	private List<ActivityGoal> goalList = new ArrayList<>();

	public ActivityDetails() {}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setTiming(String timing) {
		this.timing = timing;
	}

	public void setEstimatedDuration(String estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	public void setApplicability(String applicability) {
		this.applicability = applicability;
	}

	public void setRequirements(String requirements) {
		this.requirements = requirements;
	}

	public void setCompletion(String completion) {
		this.completion = completion;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setDirections(String directions) {
		this.directions = directions;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Stored as given; the HTML is neither checked nor escaped here.
	 */
	public void setGoalsTargeted(String goalsTargeted) {
		this.goalsTargeted = goalsTargeted;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setGoalList(List<ActivityGoal> goalList) {
		this.goalList = goalList;
	}
}
