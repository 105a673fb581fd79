/*
 * Gson target for one goal in the goal-selection response. Getters return empty strings for
 * missing text and treat a status of "selected" in any letter case as chosen. They also turn the
 * raw image names from the server into local drawable names.
 */
package com.syravan.androidclient.childactivities.goalselection.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GoalSelectionGoal {
   @SerializedName("id")
   private int id;
   @SerializedName("title")
   private String title;
   @SerializedName("teaser")
   private String teaser;
   @SerializedName("status")
   private String status;
   @SerializedName("active_image_name")
   private String activeImageName;
   @SerializedName("inactive_image_name")
   private String inactiveImageName;
   @SerializedName("recommended")
   private boolean recommended;

   public GoalSelectionGoal() {}

   public int getId() {
      return this.id;
   }

   public String getTitle() {
      return this.title == null ? "" : this.title;
   }

   public String getTeaser() {
      return this.teaser == null ? "" : this.teaser;
   }

   public String getActiveImageName() {
      return getGoalImageName(this.activeImageName);
   }

   public String getInactiveImageName() {
      return getGoalImageName(this.inactiveImageName);
   }

   public void setStatus(String status) {
      this.status = status;
   }

   public String getStatus() {
      return this.status;
   }

   public boolean isSelected() {
      // A null status counts as not selected.
      return this.status != null && this.status.equalsIgnoreCase("selected");
   }

   public boolean isRecommended() {
      return this.recommended;
   }

   /**
    * Checks run in order and the first substring match wins, so a name containing both
    * "behavioral" and "sleep" maps to behavioral. For "fine-motor-inactive" the result is
    * ic_ga_fine_motor_disabled. An unmatched name is kept whole, so "other" gives ic_ga_other.
    */
   private String getGoalImageName(String imageNameRaw) {
      if (TextUtils.isEmpty(imageNameRaw)) {
         // A null or empty name returns this fixed name with no disabled suffix, even for the
         // inactive image.
         return "ic_devbehavioral";
      }

      String disabledString = imageNameRaw.contains("-inactive") ? "_disabled" : "";
      String categoryString = imageNameRaw;
      if (imageNameRaw.contains("behavioral")) {
         categoryString = "behavioral";
      } else if (imageNameRaw.contains("cognitive")) {
         categoryString = "cognitive";
      } else if (imageNameRaw.contains("fine-motor")) {
         categoryString = "fine_motor";
      } else if (imageNameRaw.contains("gross-motor")) {
         categoryString = "gross_motor";
      } else if (imageNameRaw.contains("sleep")) {
         categoryString = "sleep";
      } else if (imageNameRaw.contains("social") || imageNameRaw.contains("emotional")) {
         categoryString = "social_emotional";
      } else if (imageNameRaw.contains("speech") || imageNameRaw.contains("language")) {
         categoryString = "speech_language";
      }
      return "ic_ga_" + categoryString + disabledString;
   }

}
