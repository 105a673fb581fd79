/*
 * Holds one explore category: its texts, its ordered list of activities and the id of the activity
 * to center on. getCenterActivityPosition turns that id into an index within the list. For that
 * reason setActivityList and setCenterActivityId must both be called before it can find a match.
 */
package com.syravan.androidclient.childactivities.explorechildactivities.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities Explore Category model.
 */

public class ActivitiesExploreCategory {
    private int id;
    private String label;
    private String title;
    private String teaser;
    private String imageName;
    /**
     * Starts empty, so getCenterActivityPosition returns 0 until a list is set.
     */
    private List<ActivitiesExploreActivity> activityList = new ArrayList<>();
    /**
     * Holds an activity id, not a list index; getCenterActivityPosition does the conversion.
     */
    private int centerActivityId;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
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
     * Stored by reference, so later changes to the caller's list change the positions found here.
     */
    public void setActivityList(List<ActivitiesExploreActivity> activityList) {
        this.activityList = activityList;
    }

    public List<ActivitiesExploreActivity> getActivityList() {
        return activityList;
    }

    public void setCenterActivityId(int activityId) {
        this.centerActivityId = activityId;
    }

    /**
     * Scans in order and returns the first index whose id matches; for example, ids [4, 9, 12]
     * with center id 9 give 1. When nothing matches it returns 0, the same result as a match on
     * the first item.
     */
    public int getCenterActivityPosition() {
        int centerActivityPosition = 0;
        for (int k = 0; k < activityList.size(); k++) {
            if (activityList.get(k).getId() == centerActivityId) {
                centerActivityPosition = k;
                break;
            }
        }

        return centerActivityPosition;
    }
}
