/*
 * Replacement for the MuPDF viewer library: a plain view that stands over an auto-play media link
 * on its page.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MediaHolder extends View {
	public final LinkInfoExternal link;
	public final String basePath;

	public MediaHolder(Context context, LinkInfoExternal link, String basePath) {
		super(context);
		this.link = link;
		this.basePath = basePath;
		setBackgroundColor(Color.DKGRAY);
	}
}
