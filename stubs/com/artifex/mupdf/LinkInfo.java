/*
 * Replacement for the MuPDF viewer library: a link's area on its page (or spread), in points
 * from the top left.
 */
package com.artifex.mupdf;

import android.graphics.RectF;

public class LinkInfo {
	public final RectF rect;

	public LinkInfo(float left, float top, float right, float bottom) {
		rect = new RectF(left, top, right, bottom);
	}
}
