/*
 * Holds one multiview entry: a user id, a publication id, a title, a description, an image URL and
 * an image path, all as strings. It is filled either through the six-argument constructor or
 * through the empty constructor and the setters, and it does no checks or conversion.
 */
package com.example.androidgridupdatedadapter.model;

public class MutiviewDataModel {
	private String Multiview_UserID;
	private String Multiview_publicationID;
	private String Multiview_Title;
	private String Multiview_Descriptin;
	private String Multiview_img_url;
	private String Multiview_img_abslute_path;

	/**
	 * Leaves every field null, for filling through the setters.
	 */
	public MutiviewDataModel() {
	}

	/**
	 * Arguments follow field order; swapping two of them still compiles but stores them in the
	 * wrong fields.
	 */
	public MutiviewDataModel(String Multiview_UserID, String Multiview_publicationID, String Multiview_Title, String Multiview_Descriptin, String Multiview_img_url, String Multiview_img_abslute_path) {
		this.Multiview_UserID = Multiview_UserID;
		this.Multiview_publicationID = Multiview_publicationID;
		this.Multiview_Title = Multiview_Title;
		this.Multiview_Descriptin = Multiview_Descriptin;
		this.Multiview_img_url = Multiview_img_url;
		this.Multiview_img_abslute_path = Multiview_img_abslute_path;
	}

	public String getMultiview_UserID() {
		return Multiview_UserID;
	}

	public void setMultiview_UserID(String Multiview_UserID) {
		this.Multiview_UserID = Multiview_UserID;
	}

	public String getMultiview_publicationID() {
		return Multiview_publicationID;
	}

	public void setMultiview_publicationID(String Multiview_publicationID) {
		this.Multiview_publicationID = Multiview_publicationID;
	}

	public String getMultiview_Title() {
		return Multiview_Title;
	}

	public void setMultiview_Title(String Multiview_Title) {
		this.Multiview_Title = Multiview_Title;
	}

	public String getMultiview_Descriptin() {
		return Multiview_Descriptin;
	}

	public void setMultiview_Descriptin(String Multiview_Descriptin) {
		this.Multiview_Descriptin = Multiview_Descriptin;
	}

	public String getMultiview_img_url() {
		return Multiview_img_url;
	}

	public void setMultiview_img_url(String Multiview_img_url) {
		this.Multiview_img_url = Multiview_img_url;
	}

	public String getMultiview_img_abslute_path() {
		return Multiview_img_abslute_path;
	}

	public void setMultiview_img_abslute_path(String Multiview_img_abslute_path) {
		this.Multiview_img_abslute_path = Multiview_img_abslute_path;
	}
}
