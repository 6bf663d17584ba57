/*
 * Replacement for the MuPDF viewer library: the last text search's hit, kept between searches.
 */
package com.artifex.mupdf.domain;

public class SearchTaskResult {
	public int pageNumber;
	private static SearchTaskResult singleton;

	public static SearchTaskResult get() {
		return singleton;
	}

	public static void recycle() {
		singleton = null;
	}
}
