/*
 * Holds one explore activity's fields and resolves its image name to a drawable resource id. The
 * Context passed to the constructor is kept for that lookup, which goes through
 * Util.getConvertedImageResourceId with the "_53ar" suffix. The status field stays null unless
 * setStatus is called.
 */
package com.syravan.androidclient.childactivities.explorechildactivities.models;

import android.content.Context;

import com.syravan.androidclient.core.utils.Util;

/**
 * Activities Explore Activity model.
 */

public class ActivitiesExploreActivity {
    private int id;
    private String title;
    private String label;
    private String teaser;
    private String imageName;
    /**
     * Kept only so getImageResId can look up resources.
     */
    private Context context;
    private String ageLabel;
    private String status;

    public ActivitiesExploreActivity(Context context) {
        this.context = context;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * A result of 0 means the lookup found nothing for imageName. In that case the same lookup
     * runs again for a fixed default image name, and its result is returned instead.
     */
    public int getImageResId() {
        int imageIconResId = Util.getConvertedImageResourceId(context, imageName, "_53ar");

        //  Fall back to the default image when no resource matches the image name
        if (imageIconResId == 0) return Util.getConvertedImageResourceId(context, "default_activity_family_playing_with_child_monkeying", "_53ar");
        else return imageIconResId;
    }

    public void setAgeLabel(String ageLabel) {
        this.ageLabel = ageLabel;
    }

    public String getAgeLabel() {
        return ageLabel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns null when setStatus was never called.
     */
    public String getStatus() {
        return status;
    }
}
