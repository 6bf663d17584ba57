/*
 * Replacement for the MuPDF viewer library: a link to a URI. Media the issue ships are linked as
 * http://localhost/ paths; "waplay=auto" asks for them to play on the page.
 */
package com.artifex.mupdf;

public class LinkInfoExternal extends LinkInfo {
	public final String url;

	public LinkInfoExternal(float left, float top, float right, float bottom, String url) {
		super(left, top, right, bottom);
		this.url = url;
	}

	public boolean isMediaURI() {
		return url.startsWith("http://localhost/");
	}

	public boolean isAutoPlay() {
		return url.contains("waplay=auto");
	}
}
