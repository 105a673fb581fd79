/*
 * Holds one assessment result block for display: strings for type, title, images, heading and
 * body, plus a nested Modal, Content, CategoryType and a list of DevelopmentalCategory entries.
 * Setters store values and getters return them unchanged, with three exceptions: setTitle turns
 * null into an empty string, getMediaCompleted creates an empty list on first read, and
 * getLastAssessmentDate builds a localized label from the stored date string. That label is the
 * only use of the Context passed to the constructor.
 */
package com.syravan.androidclient.questionnaireutils.assessmentresults.models;

import android.content.Context;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class Assessment {

    private String type;
    private String title;
    /**
     * The pattern gives an abbreviated month name, a comma and a four-digit year in the device's
     * default locale, and each Assessment builds its own formatter.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM, yyyy", Locale.getDefault());

    private Context context;

    public Assessment(Context context) {
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        // A null title is stored as an empty string, so getTitle returns null only when setTitle
        // was never called.
        if (title == null) {
            this.title = "";
        } else {
            this.title = title;
        }
    }

    public String getTitle() {
        return title;
    }

    private String headerIcon;
    public void setHeaderIcon(String headerIcon) {
        this.headerIcon = headerIcon;
    }

    public String getHeaderIcon() {
        return headerIcon;
    }

    private String image;
    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    private String headingText;

    public void setHeadingText(String headingText) {
        this.headingText = headingText;
    }

    public String getHeadingText() {
        return headingText;
    }

    private String headingHighlight;

    public void setHeadingHighlight(String headingHighlight) {
        this.headingHighlight = headingHighlight;
    }

    public String getHeadingHighlight() {
        return headingHighlight;
    }

    private String body;
    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    private String lastAssessmentDate;
    public void setLastAssessmentDate(String lastAssessmentDate) {
        this.lastAssessmentDate = lastAssessmentDate;
    }

    /**
     * Returns an empty string when no date was set. Otherwise the stored string goes through
     * TimeUtils.convertUTCDateToLong, is wrapped in a Date and formatted with simpleDateFormat,
     * then gets the ga_last_updated string and a space in front. This path needs the constructor's
     * Context to be non-null.
     */
    public String getLastAssessmentDate() {
        if (lastAssessmentDate == null) {
            return "";
        }
        long dateInLong = TimeUtils.convertUTCDateToLong(lastAssessmentDate);

        return context.getString(R.string.ga_last_updated) + " " + simpleDateFormat.format(new Date(dateInLong));
    }

    private Modal modal;

    public void setModal(Modal modal) {
        this.modal = modal;
    }

    public Modal getModal() {
        return modal;
    }

    private List<DevelopmentalCategory> categoryList;

    /**
     * The setter's name differs from getCategoryList, but both use the same categoryList field.
     * The list is kept by reference, not copied.
     */
    public void setDevelopmentCategoryList(List<DevelopmentalCategory> developmentCategoryList) {
        this.categoryList = developmentCategoryList;
    }

    public List<DevelopmentalCategory> getCategoryList() {
        return categoryList;
    }

    private CategoryType categoryType;
    public void setCategoryType(CategoryType categoryType) {
        this.categoryType = categoryType;
    }

    // may be null when not set; the getter falls back to an empty list
    private List<String> mediaCompleted;

    public List<String> getMediaCompleted() {
        if (mediaCompleted == null) {
            // The new list is stored in the field, so items added to the returned list stay with
            // this object.
            mediaCompleted = new ArrayList<>();
        }
        return mediaCompleted;
    }

    public void setMediaCompleted(List<String> mediaCompleted) {
        this.mediaCompleted = mediaCompleted;
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }
    private Content content;

    public void setContent(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

}
