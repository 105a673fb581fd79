/*
 * Plain holder for a dialog's image id, title, body and button text, filled through setters.
 * Unlike the other models it has no serialized names and no empty-string fallback, so each getter
 * returns null until its setter has been called. It keeps a general body text plus separate
 * singular and plural variants, and nothing here chooses between them.
 */
package com.syravan.androidclient.childactivities.main.models;

public class MyActivitiesDialog {
	private String imageId;
	private String titleText;
	private String bodyText;
	private String bodyTextSingular;
	private String bodyTextPlural;
	private String buttonText;

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageId() {
		return imageId;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public String getTitleText() {
		return titleText;
	}

	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	public String getBodyText() {
		return bodyText;
	}

	public void setBodyTextSingular(String bodyTextSingular) {
		this.bodyTextSingular = bodyTextSingular;
	}

	public String getBodyTextSingular() {
		return bodyTextSingular;
	}

	public void setBodyTextPlural(String bodyTextPlural) {
		this.bodyTextPlural = bodyTextPlural;
	}

	public String getBodyTextPlural() {
		return bodyTextPlural;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public String getButtonText() {
		return buttonText;
	}
}
