/*
 * Replacement for the MuPDF viewer library: one entry of a document's outline, with its depth
 * and its page index.
 */
package com.artifex.mupdf;

public class OutlineItem {
	public final int level;
	public final String title;
	public final int page;

	public OutlineItem(int level, String title, int page) {
		this.level = level;
		this.title = title;
		this.page = page;
	}
}
