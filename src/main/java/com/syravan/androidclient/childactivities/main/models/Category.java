/*
 * Has a getter but no setter or constructor argument, so nothing in this class sets title.
 */
package com.syravan.androidclient.childactivities.main.models;

/**
 * Goal category of an activity; only its title is read (ActivityGoal.setCategories).
 */
public class Category {
	private String title;

	public String getTitle() {
		return title;
	}
}
