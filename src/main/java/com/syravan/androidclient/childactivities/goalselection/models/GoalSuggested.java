/*
 * Holds the intro text, two call-to-action labels and the activity goals for a set of suggested
 * goals, all filled through setters.
 */
package com.syravan.androidclient.childactivities.goalselection.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoalSuggested {
   private String introText;
   private String cta1Text;
   private String cta2Text;

   private List<ActivityGoal> goalList = new ArrayList<>();

   public GoalSuggested() {}

   public void setIntroText(String introText) {
      this.introText = introText;
   }

   public String getIntroText() {
      return this.introText;
   }

   public void setCta1Text(String cta1Text) {
      // Labels are stored uppercased with the device's default locale, so the same text can
      // uppercase differently across locales.
      this.cta1Text = cta1Text.toUpperCase(Locale.getDefault());
   }

   public String getCta1Text() {
      return this.cta1Text;
   }

   public void setCta2Text(String cta2Text) {
      this.cta2Text = cta2Text.toUpperCase(Locale.getDefault());
   }

   public String getCta2Text() {
      return this.cta2Text;
   }

   public void setGoalList(List<ActivityGoal> goals) {
      // The list is stored as given, replacing the initial empty list, and is not copied.
      this.goalList = goals;
   }

   public List<ActivityGoal> getGoalList() {
      return this.goalList;
   }

}
