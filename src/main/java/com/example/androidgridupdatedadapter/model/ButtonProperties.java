/*
 * Holds one button's settings as plain strings with a getter and setter each and no checks. Even
 * the on and image-fill flags are text, so their meaning is up to the code that reads them.
 */
package com.example.androidgridupdatedadapter.model;

public class ButtonProperties {
	private String ButtonFillUseImage;
	private String ButtonFillImageURL;
	private String ButonIconUrl;
	private String EnableButton;
	private String ButtonTitle;
	private String ButtonTitleColor;
	private String WebLink;
	private String ButtonFillColor;

	/**
	 * Leaves every field null until its setter is called.
	 */
	public ButtonProperties() {
	}

	public String getButtonFillUseImage() {
		return ButtonFillUseImage;
	}

	public void setButtonFillUseImage(String ButtonFillUseImage) {
		this.ButtonFillUseImage = ButtonFillUseImage;
	}

	public String getButtonFillImageURL() {
		return ButtonFillImageURL;
	}

	public void setButtonFillImageURL(String ButtonFillImageURL) {
		this.ButtonFillImageURL = ButtonFillImageURL;
	}

	public String getButonIconUrl() {
		return ButonIconUrl;
	}

	public void setButonIconUrl(String ButonIconUrl) {
		this.ButonIconUrl = ButonIconUrl;
	}

	public String getEnableButton() {
		return EnableButton;
	}

	public void setEnableButton(String EnableButton) {
		this.EnableButton = EnableButton;
	}

	public String getButtonTitle() {
		return ButtonTitle;
	}

	public void setButtonTitle(String ButtonTitle) {
		this.ButtonTitle = ButtonTitle;
	}

	public String getButtonTitleColor() {
		return ButtonTitleColor;
	}

	public void setButtonTitleColor(String ButtonTitleColor) {
		this.ButtonTitleColor = ButtonTitleColor;
	}

	public String getWebLink() {
		return WebLink;
	}

	public void setWebLink(String WebLink) {
		this.WebLink = WebLink;
	}

	public String getButtonFillColor() {
		return ButtonFillColor;
	}

	public void setButtonFillColor(String ButtonFillColor) {
		this.ButtonFillColor = ButtonFillColor;
	}
}
