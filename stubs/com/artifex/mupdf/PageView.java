/*
 * Replacement for the MuPDF viewer library: shows one page (or spread) of the document, drawn by
 * the core at the size it is laid out at, with its links highlighted on request and any media
 * holders placed over their links.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public class PageView extends ViewGroup {
	protected final MuPDFCore mCore;
	protected int mPageNumber;
	protected PointF mSize;
	protected float mScale;
	protected LinkInfo[] mLinks;
	protected Bitmap mBitmap;
	private boolean mHighlightLinks;
	private final Paint mLinkPaint = new Paint();

	public PageView(Context context, MuPDFCore core) {
		super(context);
		mCore = core;
		mLinkPaint.setColor(Color.argb(0x40, 0x21, 0x96, 0xF3));
		setWillNotDraw(false);
		setBackgroundColor(Color.WHITE);
	}

	public void setPage(int page) {
		mPageNumber = page;
		mSize = mCore.getPageSize(page);
		mLinks = mCore.getPageLinks(page);
		mBitmap = null;
		requestLayout();
		invalidate();
	}

	public void setLinkHighlighting(boolean highlight) {
		mHighlightLinks = highlight;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
		mScale = Math.min(width / mSize.x, height / mSize.y);
		setMeasuredDimension(Math.max(1, (int) (mSize.x * mScale)), Math.max(1, (int) (mSize.y * mScale)));
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The page bitmap is drawn here, on the UI thread during layout, whereas MuPDF's own
		// PageView renders its page bitmap in a background task.
		if (mBitmap == null || mBitmap.getWidth() != right - left || mBitmap.getHeight() != bottom - top)
			mBitmap = mCore.drawPage(mPageNumber, right - left, bottom - top);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof MediaHolder) {
				RectF r = ((MediaHolder) child).link.rect;
				child.layout((int) (r.left * mScale), (int) (r.top * mScale), (int) (r.right * mScale), (int) (r.bottom * mScale));
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null)
			canvas.drawBitmap(mBitmap, 0, 0, null);
		if (mHighlightLinks && mLinks != null)
			for (LinkInfo link : mLinks)
				canvas.drawRect(link.rect.left * mScale, link.rect.top * mScale, link.rect.right * mScale, link.rect.bottom * mScale, mLinkPaint);
	}
}
