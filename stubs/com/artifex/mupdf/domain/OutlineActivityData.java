/*
 * Replacement for the MuPDF viewer library: hands the outline from the reader to the contents
 * screen.
 */
package com.artifex.mupdf.domain;

import com.artifex.mupdf.OutlineItem;

public class OutlineActivityData {
	public OutlineItem[] items;
	private static OutlineActivityData singleton;

	public static void set(OutlineActivityData data) {
		singleton = data;
	}

	public static OutlineActivityData get() {
		if (singleton == null)
			singleton = new OutlineActivityData();
		return singleton;
	}
}
