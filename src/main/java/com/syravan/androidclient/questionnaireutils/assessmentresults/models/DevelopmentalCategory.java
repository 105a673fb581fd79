/*
 * Describes one developmental category in a result: its title, category type string, image name, a
 * double value, an int segment and an optional Modal. getDrawable turns the image name into a
 * resource name through one of two static lookup tables, one for plain names and one for names
 * carrying a disabled suffix. It then passes that name and the constructor's Context to
 * Util.getDrawable. setTitle stores an empty string for null.
 */
package com.syravan.androidclient.questionnaireutils.assessmentresults.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.syravan.androidclient.core.utils.Util;

@SuppressWarnings("unused")
public class DevelopmentalCategory {

    private Context context;

    public DevelopmentalCategory(Context context) {
        this.context = context;
    }

    private String title;
    public void setTitle(String title) {
        if (title == null) {
            this.title = "";
        } else {
            this.title = title;
        }
    }

    public String getTitle() {
        return title;
    }

    private String categoryType;
    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryType() {
        return categoryType;
    }

    private String image;
    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    /**
     * Picks the lookup: a null or empty image uses the behavioral icon, any name containing
     * "-disabled" goes to the disabled table, and every other name goes to the plain table.
     * Example: "gross-motor-disabled" gives ic_ga_gross_motor_disabled, "sleep" gives ic_ga_sleep,
     * and an unlisted name such as "vision" falls back to ic_ga_behavioral.
     */
    public Drawable getDrawable() {
        if (TextUtils.isEmpty(image)) {
            return Util.getDrawable(context, getGADevCategoryIcon("behavioral"));
        } else if (image.contains("-disabled")) {
            return Util.getDrawable(context, getGADevCategoryDisabledIcon(image));
        }
        return Util.getDrawable(context, getGADevCategoryIcon(image));
    }

    private double value;
    public void setValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    private int segment;
    public void setSegment(int segment) {
        this.segment = segment;
    }

    public int getSegment() {
        return segment;
    }

    private Modal modal;
    public void setModal(Modal modal) {
        this.modal = modal;
    }

    public Modal getModal() {
        return modal;
    }

    private static String getGADevCategoryIcon(String name) {
        // A switch on a null String would throw NullPointerException, so null is handled before
        // the switch with the same fallback as the default case.
        if (name == null) {
            return "ic_ga_behavioral";
        }
        switch (name) {
            case "cognitive":
                return "ic_ga_cognitive";
            case "speech-and-language":
                return "ic_ga_speech_language";
            case "social-and-emotional":
                return "ic_ga_social_emotional";
            case "gross-motor":
                return "ic_ga_gross_motor";
            case "fine-motor":
                return "ic_ga_fine_motor";
            case "sleep":
                return "ic_ga_sleep";
            default:
                return "ic_ga_behavioral";
        }
    }
    /**
     * Keys include the "-disabled" suffix. A name that contains the suffix but matches no case,
     * such as "vision-disabled", gets ic_ga_behavioral_disabled.
     */
    private static String getGADevCategoryDisabledIcon(String name) {
        if (name == null) {
            return "ic_ga_behavioral_disabled";
        }
        switch (name) {
            case "cognitive-disabled":
                return "ic_ga_cognitive_disabled";
            case "speech-and-language-disabled":
                return "ic_ga_speech_language_disabled";
            case "social-and-emotional-disabled":
                return "ic_ga_social_emotional_disabled";
            case "gross-motor-disabled":
                return "ic_ga_gross_motor_disabled";
            case "fine-motor-disabled":
                return "ic_ga_fine_motor_disabled";
            case "sleep-disabled":
                return "ic_ga_sleep_disabled";
            default:
                return "ic_ga_behavioral_disabled";
        }
    }
}
