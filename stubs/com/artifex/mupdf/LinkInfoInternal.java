/*
 * Replacement for the MuPDF viewer library: a link to a page of the same document, as the
 * reader's view index.
 */
package com.artifex.mupdf;

public class LinkInfoInternal extends LinkInfo {
	public final int pageNumber;

	public LinkInfoInternal(float left, float top, float right, float bottom, int pageNumber) {
		super(left, top, right, bottom);
		this.pageNumber = pageNumber;
	}
}
