/*
 * Holds a goal category with its display text, visibility and selection flags, and the goals added
 * to it. Setting the label also derives the drawable names for the selected and unselected icons.
 * Setting visibility also resets the selection flag to match it.
 */
package com.syravan.androidclient.childactivities.goalselection.models;

import java.util.ArrayList;
import java.util.List;

public class GoalCategory {
   private int id;
   private String title;
   private String description;
   private String label;
   private boolean visible;
   private boolean isSelected;
   private String selectedResName;
   private String unselectedResName;
   private List<CategoryGoal> goalList = new ArrayList<>();

   public GoalCategory() {}

   public void setId(int id) {
      this.id = id;
   }

   public int getId() {
      return id;
   }

   public void setLabel(String label) {
      // Hyphens become underscores, so label "fine-motor" gives ic_category_selected_fine_motor
      // and ic_category_unselected_fine_motor. Both names stay null until setLabel runs.
      this.selectedResName = "ic_category_selected_" + label.replaceAll("-", "_");
      this.unselectedResName = "ic_category_unselected_" + label.replaceAll("-", "_");
      this.label = label;
   }

   public String getLabel() {
      return label;
   }

   public String getSelectedResName() { return this.selectedResName; }

   public String getUnselectedResName() { return this.unselectedResName; }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getTitle() {
      return this.title;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getDescription() {
      return this.description;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
      // Because this overwrites isSelected, call setIsSelected after setVisible when the two flags
      // should differ.
      this.isSelected = visible;
   }

   public boolean getVisible() {
      return this.visible;
   }

   public void setIsSelected(boolean isSelected) {
      this.isSelected = isSelected;
   }

   public boolean isSelected() {
      return this.isSelected;
   }

   /**
    * Goals accumulate in insertion order with no duplicate check, and getGoalList returns this
    * same live list.
    */
   public void addGoalToList(CategoryGoal goal) {
      this.goalList.add(goal);
   }

   public List<CategoryGoal> getGoalList() {
      return this.goalList;
   }
}
