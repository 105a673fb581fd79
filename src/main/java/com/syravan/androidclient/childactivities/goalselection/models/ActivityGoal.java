/*
 * Holds one activity goal filled in through setters: its id, title, teaser, status, age range,
 * image name and categories. Besides the raw category list, it keeps a comma-joined string of
 * category titles built once in setCategories. That string stays null until the setter is called
 * and is not rebuilt if the passed list later changes. The Context kept from construction is used
 * only to resolve the image resource.
 */
package com.syravan.androidclient.childactivities.goalselection.models;

import android.content.Context;

import com.syravan.androidclient.childactivities.main.models.Category;
import com.syravan.androidclient.core.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityGoal {
   private int id;
   private String title;
   private boolean isCompleted;
   private String teaser;
   private String status;
   private int min_age;
   private int max_age;
   private String imageName;
   private List<Category> categories = new ArrayList<>();
   private String categoryTitles;
   private Context context;


   public ActivityGoal(Context context) {
      this.context = context;
   }

   public void setId(int id) {
      this.id = id;
   }

   public int getId() {
      return this.id;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getTitle() {
      return this.title;
   }

   public void setIsCompleted(boolean completed) {
      this.isCompleted = completed;
   }

   public boolean isCompleted() {
      return this.isCompleted;
   }

   public void setTeaser(String teaser) {
      this.teaser = teaser;
   }

   public String getTeaser() {
      return this.teaser;
   }

   public void setMinAge(int minAge) {
      this.min_age = minAge;
   }

   public int getMinAge() {
      return this.min_age;
   }
   public void setMaxAge(int maxAge) {
      this.max_age = maxAge;
   }

   public int getMaxAge() {
      return this.max_age;
   }

   public void setImageName(String imageName) {
     this.imageName = imageName;
   }

   /**
    * Resolves the stored image name with the "_33ar" suffix through Util; imageName is null until
    * setImageName is called.
    */
   public int getImageResId() {
     return Util.getConvertedImageResourceId(context, this.imageName, "_33ar");
   }

   public void setStatus(String status) {
      this.status = status;
   }

   public String getStatus() {
      return this.status;
   }


   /**
    * For titles Sleep and Speech, the builder holds "Sleep, Speech, " and the trim leaves "Sleep,
    * Speech". An empty list gives an empty string with nothing to trim.
    */
   public void setCategories(List<Category> categories) {
      StringBuilder builder = new StringBuilder();
      for (Category category : categories) {
         builder.append(category.getTitle());
         builder.append(", ");
      }
      this.categoryTitles = builder.toString();
      // Drop the trailing ", " separator
      if (categoryTitles.length() >= 2) {
         this.categoryTitles = this.categoryTitles.substring(0, categoryTitles.length() - 2);
      }
      // The list is kept as passed rather than copied, so the caller and this object share it.
      this.categories = categories;
   }

   public List<Category> getCategories() {
      return this.categories;
   }

   public String getCategoryTitles() {
      return categoryTitles;
   }

}
