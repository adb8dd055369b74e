/*
 * Shows an image through a matrix that is reset to a centred fit whenever the drawable or the view
 * size changes. The user can then pinch to zoom between 1x and 5x around the fingers' focus point
 * and drag with one finger to pan. mScale tracks the zoom applied on top of the fit, so the scale
 * gesture can clamp the total. Zoom and pan are both post operations on the same mMatrix, so they
 * accumulate until the next fit.
 */
package com.evvivo.mxvideomaker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that starts fitted and centred, and can be pinch-zoomed (1x to 5x) and dragged
 * with one finger through its image matrix.
 */
public class GI_CustomImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 5f;

	private Matrix mMatrix;
	/**
	 * Zoom relative to the fitted image, kept within MIN_SCALE..MAX_SCALE; fitImage resets it to
	 * 1.
	 */
	private float mScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private float mLastX;
	private float mLastY;
	/**
	 * The finger that drives panning; it is replaced when that finger lifts while others stay
	 * down.
	 */
	private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

	public GI_CustomImageView(Context context) {
		super(context);
		init(context);
	}

	public GI_CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the new total zoom, then applies only its ratio to the current zoom.
				// Example: at 4x with a gesture factor of 1.5, the target of 6 is cut to 5, so the
				// matrix is scaled by 1.25.
				float target = Math.max(MIN_SCALE, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
				float factor = target / mScale;
				mScale = target;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Sets the matrix that fits the drawable centred in the view and resets the zoom. */
	private void fitImage() {
		if (mMatrix == null) {
			return; // called from the ImageView constructor
		}
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		mScale = 1f;
		mMatrix.reset();
		// With no drawable, no laid-out size or no intrinsic dimensions, the matrix stays identity
		// and the image is drawn at its own size from the top-left.
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, vw, vh);
			// CENTER scales uniformly to fit and centres the result: a 400x200 image in a 200x200
			// area becomes 200x100, offset 50 px down.
			mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The scale detector sees every event first so it can track pinches; panning below is held
		// back while a pinch is in progress.
		mScaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mActivePointerId = ev.getPointerId(0);
			mLastX = ev.getX();
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE: {
			int index = ev.findPointerIndex(mActivePointerId);
			if (index < 0) {
				break;
			}
			float x = ev.getX(index);
			float y = ev.getY(index);
			// Only one-finger moves pan. mLastX and mLastY still update during a pinch, so the
			// image does not jump when a finger lifts.
			if (!mScaleDetector.isInProgress() && ev.getPointerCount() == 1) {
				mMatrix.postTranslate(x - mLastX, y - mLastY);
				setImageMatrix(mMatrix);
			}
			mLastX = x;
			mLastY = y;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			int index = ev.getActionIndex();
			if (ev.getPointerId(index) == mActivePointerId) {
				// Hands tracking to another pointer: index 1 if the lifted one was 0, otherwise 0.
				int newIndex = index == 0 ? 1 : 0;
				mActivePointerId = ev.getPointerId(newIndex);
				mLastX = ev.getX(newIndex);
				mLastY = ev.getY(newIndex);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mActivePointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		default:
			break;
		}
		// Every event is consumed so the rest of the gesture keeps arriving here.
		return true;
	}
}
