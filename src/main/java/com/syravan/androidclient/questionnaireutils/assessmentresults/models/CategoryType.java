/*
 * Collects the labels for a category type. Scale labels and binary labels are appended in call
 * order to lists created on the first add, so their getters return null until something has been
 * added. setEmptyLable stores an empty string instead of null.
 */
package com.syravan.androidclient.questionnaireutils.assessmentresults.models;

import java.util.ArrayList;
import java.util.List;

public class CategoryType {

    private List<String> scaleLabelList;

    public void addScaleLabel(String title) {
        if (scaleLabelList == null) {
            scaleLabelList = new ArrayList<>();
        }
        scaleLabelList.add(title);
    }

    public List<String> getScaleLabelList() {
        return scaleLabelList;
    }

    private List<String> binaryLabelList;

    public void addBinaryLabel(String title) {
        if (binaryLabelList == null) {
            binaryLabelList = new ArrayList<>();
        }
        binaryLabelList.add(title);
    }

    public List<String> getBinaryLabelList() {
        return binaryLabelList;
    }

    private String emptyLable;
    public void setEmptyLable(String title) {
        if (title == null) {
            this.emptyLable = "";
        } else {
            this.emptyLable = title;
        }
    }

    public String getEmptyLable() {
        return emptyLable;
    }

}
