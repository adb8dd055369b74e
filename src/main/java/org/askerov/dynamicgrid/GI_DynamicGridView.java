/*
 * Extends GridView with an edit mode in which a touch picks a cell and dragging over other cells
 * reports each hop to an OnDragListener. Long presses are timed from onInterceptTouchEvent and
 * reported through the item long-click listener. While editing, onInterceptTouchEvent takes every
 * event, and onTouchEvent follows the drag through mDragPosition and mTrackingTouch.
 * layoutChildren keeps newly laid-out cells wobbling until stopEditMode clears the state and all
 * animations.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView with an edit mode: while editing, moving the pointer over another cell reports a
 * position change to the {@link OnDragListener}, and the cells can wobble.
 */
public class GI_DynamicGridView extends GridView {

	/** Receives the start of a drag and each step of it. */
	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	private OnDragListener mDragListener;
	private boolean mEditMode;
	private boolean mWobbling;
	/**
	 * Set once onTouchEvent has handled an event of the current gesture in edit mode; it is reset
	 * at the next DOWN, UP or CANCEL.
	 */
	private boolean mTrackingTouch;
	private int mDragPosition = INVALID_POSITION;
	private float mDownX;
	private float mDownY;

	/**
	 * A long press on a cell whose child takes the touch (a clickable image) never reaches the
	 * GridView's own long-press check, so it is timed here and reported as an item long click.
	 */
	private final Runnable mCheckForLongPress = new Runnable() {
		@Override
		public void run() {
			// Uses the down point, because the check is cancelled as soon as the pointer moves
			// past the touch slop.
			int pos = pointToPosition((int) mDownX, (int) mDownY);
			OnItemLongClickListener l = getOnItemLongClickListener();
			if (pos != INVALID_POSITION && l != null) {
				l.onItemLongClick(GI_DynamicGridView.this, getChildAt(pos - getFirstVisiblePosition()), pos,
						getItemIdAtPosition(pos));
			}
		}
	};

	public GI_DynamicGridView(Context context) {
		super(context);
	}

	public GI_DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GI_DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnDragListener(OnDragListener l) {
		mDragListener = l;
	}

	public void startEditMode(int position) {
		mEditMode = true;
		mDragPosition = position;
		if (mDragListener != null) {
			mDragListener.onDragStarted(position);
		}
		startWobbleAnimation();
	}

	public void stopEditMode() {
		mEditMode = false;
		mDragPosition = INVALID_POSITION;
		mWobbling = false;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.clearAnimation();
		}
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	public void startWobbleAnimation() {
		mWobbling = true;
		for (int i = 0; i < getChildCount(); i++) {
			wobble(getChildAt(i));
		}
	}

	private void wobble(View child) {
		RotateAnimation anim = new RotateAnimation(-2f, 2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(120);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		child.startAnimation(anim);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Cells that have no animation after layout, such as newly attached ones, join the wobble.
		// Cells already animating are left alone, so their motion does not restart.
		if (mWobbling) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getAnimation() == null) {
					wobble(child);
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTrackingTouch = false;
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Fires after the system long-press timeout, unless a move past the slop, an UP, a
			// CANCEL or the GridView's own DOWN handling removes it first.
			postDelayed(mCheckForLongPress, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(ev.getX() - mDownX) > slop || Math.abs(ev.getY() - mDownY) > slop) {
				removeCallbacks(mCheckForLongPress);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mCheckForLongPress);
			break;
		default:
			break;
		}
		// In edit mode the children lose every event and receive CANCEL, and the rest of the
		// gesture goes to onTouchEvent.
		if (mEditMode || mTrackingTouch) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mTrackingTouch = false;
			// No child took the touch, so the GridView checks for the long press itself.
			removeCallbacks(mCheckForLongPress);
		}
		if (!mEditMode && !mTrackingTouch) {
			return super.onTouchEvent(ev);
		}
		// This flag keeps onInterceptTouchEvent routing the gesture here, even if stopEditMode
		// runs before the finger lifts.
		mTrackingTouch = true;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// After an earlier drag has ended, the cell under the finger becomes the new source; a
			// DOWN on empty space starts nothing.
			if (mDragPosition == INVALID_POSITION) {
				int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (pos != INVALID_POSITION) {
					mDragPosition = pos;
					if (mDragListener != null) {
						mDragListener.onDragStarted(pos);
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mEditMode && mDragPosition != INVALID_POSITION) {
				int target = pointToPosition((int) ev.getX(), (int) ev.getY());
				// Hops are reported from the last target, not from the start: dragging from 2 over
				// 5 reports (2, 5), and then moving back over 4 reports (5, 4).
				if (target != INVALID_POSITION && target != mDragPosition) {
					int old = mDragPosition;
					if (mDragListener != null) {
						mDragListener.onDragPositionsChanged(old, target);
					}
					// The listener may end edit mode inside the callback; in that case the
					// INVALID_POSITION set by stopEditMode is kept.
					if (mEditMode) {
						mDragPosition = target;
					}
					ListAdapter adapter = getAdapter();
					if (adapter instanceof BaseAdapter) {
						((BaseAdapter) adapter).notifyDataSetChanged();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragPosition = INVALID_POSITION;
			mTrackingTouch = false;
			// Let the GridView reset its own touch state without clicking.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			break;
		default:
			break;
		}
		// Every event of an edit-mode gesture is consumed, so the grid neither scrolls nor fires
		// item clicks.
		return true;
	}
}
