/*
 * Lays out one child per adapter item side by side, each measured at its natural width and at the
 * view's full inner height. Scrolling shifts all children by mOffset. Children are rebuilt in
 * onLayout when the adapter reports a change, the size changes or the child count no longer
 * matches. The old child at the same position is reused as the adapter's convert view. All touches
 * are taken from the children: a drag past the touch slop scrolls, while a press that stays within
 * it becomes performItemClick on the child under the finger.
 */
package com.evvivo.mxvideomaker;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A simple horizontal list: one child per adapter item laid out left to right, scrolled by
 * dragging a finger, and a tap on a child reports an item click.
 */
public class GI_HorizontalListView1 extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by setAdapter and by the observer; forces onLayout to rebuild the children.
	 */
	private boolean mDataChanged;
	/**
	 * Pixels the content is scrolled left; positionChildren keeps it within 0..mContentWidth minus
	 * the visible width.
	 */
	private int mOffset;
	/**
	 * Sum of the children's measured widths from the last rebuild.
	 */
	private int mContentWidth;
	private final int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mIsTap;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The rebuild happens on the next layout pass, not here.
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public GI_HorizontalListView1(Context context) {
		this(context, null);
	}

	public GI_HorizontalListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so its changes stop triggering layouts here.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mOffset = 0;
		mDataChanged = true;
		// Drops the old children so none of them is reused as a convert view for the new adapter.
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		// When the height is not fixed, it comes from the first item (an existing child or a
		// freshly made view) measured without limits, plus padding, and is capped under AT_MOST.
		if (mode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			View child = getChildCount() > 0 ? getChildAt(0) : mAdapter.getView(0, null, this);
			if (child.getLayoutParams() == null) {
				child.setLayoutParams(generateDefaultLayoutParams());
			}
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (mode == MeasureSpec.AT_MOST) {
				h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), h);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			removeAllViewsInLayout();
			return;
		}
		int count = mAdapter.getCount();
		// Rebuilds when the size changed, the data changed, or the child count is out of step with
		// the adapter.
		if (changed || mDataChanged || getChildCount() != count) {
			// Old children are saved before removal so each can be passed back to getView for the
			// same position.
			View[] old = new View[getChildCount()];
			for (int i = 0; i < old.length; i++) {
				old[i] = getChildAt(i);
			}
			removeAllViewsInLayout();
			int height = Math.max(0, bottom - top - getPaddingTop() - getPaddingBottom());
			int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			// The width is unconstrained so each child takes the width it wants; the exact height
			// gives all children the same inner height.
			int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mContentWidth = 0;
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = generateDefaultLayoutParams();
				}
				// addViewInLayout adds the child without requesting another layout pass during
				// this one.
				addViewInLayout(child, -1, lp, true);
				child.measure(widthSpec, heightSpec);
				mContentWidth += child.getMeasuredWidth();
			}
			mDataChanged = false;
		}
		positionChildren();
	}

	/** Clamps the scroll offset and places the children from left to right. */
	private void positionChildren() {
		int visible = getWidth() - getPaddingLeft() - getPaddingRight();
		// Example: 900 px of content in a 300 px visible area allows offsets 0..600, and a drag
		// past either end is clamped there.
		int max = Math.max(0, mContentWidth - visible);
		mOffset = Math.max(0, Math.min(mOffset, max));
		// Children start at the left padding shifted by the offset, each placed right after the
		// previous one.
		int x = getPaddingLeft() - mOffset;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w;
		}
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// All touches are handled here, so taps become item clicks.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mLastX = mDownX;
			mIsTap = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger moves more than the slop from the down point, the gesture stays a
			// scroll until the next down.
			if (mIsTap && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mIsTap = false;
			}
			if (!mIsTap) {
				// Dragging left (x falling) raises the offset, which moves the content left.
				mOffset += (int) (mLastX - ev.getX());
				mLastX = ev.getX();
				positionChildren();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsTap) {
				mIsTap = false;
				// A press that never passed the slop counts as a tap at the lift point.
				performTap((int) ev.getX(), (int) ev.getY());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mIsTap = false;
			break;
		default:
			break;
		}
		return true;
	}

	private void performTap(int x, int y) {
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child bounds already include the scroll offset, so touch coordinates compare
			// directly. i is the adapter position because children are added in adapter order.
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
