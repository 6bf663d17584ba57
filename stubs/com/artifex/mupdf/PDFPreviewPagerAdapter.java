/*
 * Replacement for the MuPDF viewer library: the thumbnails strip's pages, one a single page in
 * either mode, numbered from 1, the one being viewed marked. An item's id is the reader's view
 * index of its page.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talbedor.vtmag.R;

public class PDFPreviewPagerAdapter extends BaseAdapter {
	private static final int THUMB_HEIGHT = 120;
	private final Context mContext;
	private final MuPDFCore mCore;
	private final SparseArray<Bitmap> mThumbs = new SparseArray<Bitmap>();
	private int mCurrentlyViewing;

	public PDFPreviewPagerAdapter(Context context, MuPDFCore core) {
		mContext = context;
		mCore = core;
	}

	public int getCount() {
		return mCore.countSinglePages();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return mCore.viewIndexOf(position);
	}

	public void setCurrentlyViewing(int index) {
		mCurrentlyViewing = index;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.preview_pager_item_layout, parent, false);
		if (mThumbs.get(position) == null) {
			PointF size = mCore.getSinglePageSize(position);
			mThumbs.put(position, mCore.drawSinglePage(position, (int) (size.x * THUMB_HEIGHT / size.y), THUMB_HEIGHT));
		}
		((ImageView) view.findViewById(R.id.PreviewPageImageView)).setImageBitmap(mThumbs.get(position));
		((TextView) view.findViewById(R.id.PreviewPageNumber)).setText(String.valueOf(position + 1));
		view.findViewById(R.id.PreviewPageLinearLayout).setBackgroundColor(position == mCurrentlyViewing ? Color.parseColor("#2260DD") : Color.TRANSPARENT);
		return view;
	}
}
