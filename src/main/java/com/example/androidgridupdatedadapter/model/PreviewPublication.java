/*
 * Holds one preview page's number, title and path as strings, each set through its setter after
 * the empty constructor.
 */
package com.example.androidgridupdatedadapter.model;

public class PreviewPublication {
	private String PageNumber;
	private String PageTitle;
	private String Pagepath;

	public PreviewPublication() {
	}

	public void setPageNumber(String PageNumber) {
		this.PageNumber = PageNumber;
	}

	public String getPageTitle() {
		return PageTitle;
	}

	public void setPageTitle(String PageTitle) {
		this.PageTitle = PageTitle;
	}

	public String getPagepath() {
		return Pagepath;
	}

	public void setPagepath(String Pagepath) {
		this.Pagepath = Pagepath;
	}
}
