/*
 * Empty class with only a no-argument constructor; instances carry no data.
 */
package com.syravan.androidclient.childactivities.goalselection.models;

/**
 * Goal held in a GoalCategory's goal list; the list only collects these, no member is read.
 */
public class CategoryGoal {

   public CategoryGoal() {}
}
