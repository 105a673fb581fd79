/*
 * Gson target for the goal-selection response, mapping the annotated JSON keys onto fields.
 * Getters replace a missing title or intro with an empty string and a missing call-to-action with
 * "CTA".
 */
package com.syravan.androidclient.childactivities.goalselection.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoalSelection {
   @SerializedName("title")
   private String title;
   @SerializedName("intro_text")
   private String introText;
   @SerializedName("cta_text")
   private String ctaText;

   /**
    * When the JSON has no goals key, the initializer leaves an empty list.
    */
   @SerializedName("goals")
   private List<GoalSelectionGoal> goalList = new ArrayList<>();

   public String getTitle() {
      return this.title == null ? "" : this.title;
   }

   public String getIntroText() {
      return this.introText == null ? "" : this.introText;
   }

   public String getCtaText() {
      return this.ctaText == null ? "CTA" : this.ctaText;
   }

   public List<GoalSelectionGoal> getGoalList() {
      return this.goalList;
   }
}
