package com.syravan.androidclient.childactivities.main.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/*
 * This model holds the recommended activities together with
 * the empty state shown when there are none
 */
public class Activities {
	@SerializedName("activities")
	private List<ActivitiesActivity> activityList = new ArrayList<>();

	@SerializedName("empty_state")
	private ActivitiesEmptyState activitiesEmptyState;

	/**
	 * Starts as an empty list so callers can iterate without a null check, but a JSON null for
	 * "activities" leaves it null.
	 */
	public List<ActivitiesActivity> getActivityList() {
		return activityList;
	}

	/**
	 * May be null when the response has no "empty_state" object.
	 */
	public ActivitiesEmptyState getActivitiesEmptyState() {
		return activitiesEmptyState;
	}
}
