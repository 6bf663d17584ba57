/*
 * Adds every adapter item as a child at its natural width and the strip's full height, then lays
 * them out in one row shifted left by a scroll offset. Touch moves change that offset, clamped so
 * the row never scrolls past its first or last item. A lift that did not drag past the touch slop
 * clicks the child under the finger. Adapter changes rebuild all children through the registered
 * observer.
 */
package com.bralevo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontal strip of all the adapter's items that scrolls with the finger; a tap on an item
 * reports it with the adapter's item id.
 */
public class TwoWayView extends AdapterView<ListAdapter> {

	public enum Orientation {
		HORIZONTAL
	}

	private ListAdapter mAdapter;
	private Orientation mOrientation = Orientation.HORIZONTAL;
	/**
	 * Pixels the row is shifted left; scrollToX keeps it between 0 and content width minus view
	 * width.
	 */
	private int mScrollX;
	/**
	 * X of the press, used to judge dragging, and x of the last event, used to turn each move into
	 * a scroll delta.
	 */
	private float mDownX, mLastX;
	/**
	 * Set once a move strays past the touch slop from the press; it stays set until the next press
	 * and blocks the click on lift.
	 */
	private boolean mDragged;

	/**
	 * Rebuilds every child whenever the adapter reports a change.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public TwoWayView(Context context) {
		super(context);
	}

	public void setOrientation(Orientation orientation) {
		mOrientation = orientation;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detaches from the old adapter so its changes no longer rebuild this strip.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		// The adapter must be non-null: it is registered and read straight away.
		mAdapter.registerDataSetObserver(mObserver);
		fill();
	}

	private void fill() {
		removeAllViewsInLayout();
		// Asks the adapter for every view with no recycled view, each wrapping its width and
		// filling the strip's height.
		for (int i = 0; i < mAdapter.getCount(); i++)
			addViewInLayout(mAdapter.getView(i, null, this), i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		// The new children have to be measured and placed before they show.
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		setSelectionFromOffset(position, 0);
	}

	public void setSelectionFromOffset(int position, int offset) {
		if (getChildCount() == 0)
			return;
		// Treats every child as wide as the first: with 120-pixel items, position 3 and offset 20
		// scroll to 340.
		scrollToX(position * getChildAt(0).getMeasuredWidth() - offset);
	}

	private void scrollToX(int x) {
		int content = 0;
		for (int i = 0; i < getChildCount(); i++)
			content += getChildAt(i).getMeasuredWidth();
		// Clamps to the scrollable range: with 1000 pixels of content in a 400-pixel view, 700
		// becomes 600 and -50 becomes 0; when the content is narrower than the view the upper
		// bound is negative and max makes the offset 0.
		mScrollX = Math.max(0, Math.min(x, content - getWidth()));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children get exactly the strip's measured height but any width they ask for.
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Starts left of the view by the scroll offset, so all children slide together.
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left lowers x, giving a positive delta that scrolls toward later
			// items.
			scrollToX(mScrollX + (int) (mLastX - event.getX()));
			mLastX = event.getX();
			// Measured from the press, not the last move, so a slow drag counts once its total
			// passes the slop.
			mDragged |= Math.abs(event.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			break;
		case MotionEvent.ACTION_UP:
			// Runs only for a tap; the child whose horizontal span holds the lift x is clicked
			// with its adapter id.
			for (int i = 0; !mDragged && i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (event.getX() >= child.getLeft() && event.getX() < child.getRight())
					performItemClick(child, i, mAdapter.getItemId(i));
			}
			break;
		}
		// Consumes every event so the moves and the lift of a gesture keep arriving here.
		return true;
	}
}
