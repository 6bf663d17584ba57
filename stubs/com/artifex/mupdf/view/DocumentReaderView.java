/*
 * Replacement for the MuPDF viewer library: the reader view of a magazine, with the hooks the
 * reader overrides for its controls and for buy links.
 */
package com.artifex.mupdf.view;

import android.content.Context;

public class DocumentReaderView extends ReaderView {
	protected boolean noAutomaticSlide;

	public DocumentReaderView(Context context) {
		super(context);
	}

	public boolean isShowButtonsDisabled() {
		return false;
	}

	protected void onContextMenuClick() {
	}

	protected void onBuy(String docName) {
	}
}
