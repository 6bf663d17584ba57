/*
 * Replacement for the MuPDF viewer library: a page view that finds the link under a tap (given
 * in its parent's coordinates) and keeps the media holders running on the page.
 */
package com.artifex.mupdf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MuPDFPageView extends PageView {
	private final Map<String, MediaHolder> mRunningLinks = new HashMap<String, MediaHolder>();

	public MuPDFPageView(Context context, MuPDFCore core) {
		super(context, core);
	}

	private LinkInfo hitLink(float x, float y) {
		float docX = (x - getLeft()) / mScale, docY = (y - getTop()) / mScale;
		if (mLinks != null)
			for (LinkInfo link : mLinks)
				if (link.rect.contains(docX, docY))
					return link;
		return null;
	}

	public int hitLinkPage(float x, float y) {
		LinkInfo link = hitLink(x, y);
		return link instanceof LinkInfoInternal ? ((LinkInfoInternal) link).pageNumber : -1;
	}

	public String hitLinkUri(float x, float y) {
		LinkInfo link = hitLink(x, y);
		return link instanceof LinkInfoExternal ? ((LinkInfoExternal) link).url : null;
	}

	public void addMediaHolder(MediaHolder holder, String url) {
		mRunningLinks.put(url, holder);
	}

	public void cleanRunningLinkList() {
		for (MediaHolder holder : mRunningLinks.values())
			removeView(holder);
		mRunningLinks.clear();
	}
}
