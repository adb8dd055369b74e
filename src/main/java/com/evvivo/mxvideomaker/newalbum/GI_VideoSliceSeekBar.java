/*
 * Keeps two values, leftProgress <= rightProgress, within 0..maxValue and maps them linearly onto
 * the padded width. It draws a gray track, a coloured span between the thumbs and two white
 * circles. Touch down picks the thumb nearer the finger, and moves drag that thumb while it is
 * clamped against the other one. Every thumb change reports both values to the listener.
 * videoPlayingProgress and removeVideoStatusThumb work as a pair: the first shows a yellow mark
 * and blocks touches, the second hides the mark and allows touches again. Set the maximum before
 * the thumbs, because each setter clamps to the current maximum, which starts at 0.
 */
package com.evvivo.mxvideomaker.newalbum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Two-thumb trim bar over the range 0..max (milliseconds of a music track). The user drags the
 * nearer thumb to pick a slice; an optional thin mark shows the current play position, and while
 * it shows (or while slicing is blocked) touches do not move the thumbs.
 */
public class GI_VideoSliceSeekBar extends ImageView {

    /** Receives the slice bounds, in ms, whenever a thumb moves. */
    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    /**
     * Thumb ids. SELECT_NONE means no touch has happened yet, and moves are then ignored.
     */
    private static final int SELECT_NONE = 0;
    public static final int SELECT_LEFT = 1;
    private static final int SELECT_RIGHT = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used to size the strokes, thumbs and wanted height.
     */
    private final float density;

    private int maxValue;
    private int leftProgress;
    private int rightProgress;
    private int selectedThumb = SELECT_NONE;
    private boolean sliceBlocked;
    private boolean showPlayMark;
    private int playProgress;
    /**
     * 0 until setScreenSize is called; onMeasure then falls back to 200dp.
     */
    private int screenWidth;
    private SeekBarChangeListener listener;

    public GI_VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public GI_VideoSliceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GI_VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        rangePaint.setStrokeWidth(4 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        markPaint.setColor(Color.YELLOW);
        markPaint.setStrokeWidth(2 * density);
    }

    /** Remembers the screen width; used as the measured width when no width is imposed. */
    public void setScreenSize(int widthPixels) {
        screenWidth = widthPixels;
        requestLayout();
    }

    /** Sets the upper bound (ms) and clamps both thumbs into 0..max. */
    public void setMaxValue(int max) {
        maxValue = Math.max(0, max);
        // Right is clamped after left, against the new left, so left <= right still holds.
        // Example: left 3000, right 8000 and a new max of 5000 give left 3000, right 5000.
        leftProgress = clamp(leftProgress, 0, maxValue);
        rightProgress = clamp(rightProgress, leftProgress, maxValue);
        // The listener is not told about thumbs moved by this clamping.
        invalidate();
    }

    /** Sets the left thumb (clamped to 0..right) and notifies the listener. */
    public void setLeftProgress(int value) {
        // Capped by min(right, max) so the left thumb never passes the right one.
        leftProgress = clamp(value, 0, Math.min(rightProgress, maxValue));
        invalidate();
        notifyListener();
    }

    /** Sets the right thumb (clamped to left..max) and notifies the listener. */
    public void setRightProgress(int value) {
        rightProgress = clamp(value, leftProgress, maxValue);
        invalidate();
        notifyListener();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /** 1 if the left thumb was touched last, 2 for the right one, 0 before any touch. */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    /** When blocked, touches do not move the thumbs. */
    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
    }

    /** Shows the play mark at the given position (ms) and blocks slicing while it shows. */
    public void videoPlayingProgress(int ms) {
        // Clamped so the mark stays on the track even for a position beyond the maximum.
        playProgress = clamp(ms, 0, maxValue);
        showPlayMark = true;
        sliceBlocked = true;
        invalidate();
    }

    /** Hides the play mark and unblocks slicing. */
    public void removeVideoStatusThumb() {
        showPlayMark = false;
        sliceBlocked = false;
        invalidate();
    }

    public void setSeekBarChangeListener(SeekBarChangeListener l) {
        listener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize honours an EXACTLY spec and caps the size under AT_MOST. The wanted height
        // is 40dp plus vertical padding.
        int wantedW = screenWidth > 0 ? screenWidth : (int) (200 * density);
        int wantedH = (int) (40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedW, widthMeasureSpec),
                resolveSize(wantedH, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on down means no later events of that gesture arrive, so a blocked or
        // empty bar ignores the whole touch.
        if (!isEnabled() || sliceBlocked || maxValue <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float lx = valueToX(leftProgress);
                float rx = valueToX(rightProgress);
                float dl = Math.abs(x - lx);
                float dr = Math.abs(x - rx);
                // The nearer thumb wins. On a tie, as when both thumbs sit at the same spot, a
                // touch at or left of the left thumb takes it and any other takes the right, so
                // overlapping thumbs can still be pulled apart in either direction.
                if (dl < dr || (dl == dr && x <= lx)) {
                    selectedThumb = SELECT_LEFT;
                } else {
                    selectedThumb = SELECT_RIGHT;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag; this is released on up
                    // or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int value = xToValue(x);
                if (selectedThumb == SELECT_LEFT) {
                    // Each thumb is clamped against the other, so dragging past it stops at the
                    // same value rather than swapping them.
                    leftProgress = clamp(value, 0, rightProgress);
                } else if (selectedThumb == SELECT_RIGHT) {
                    rightProgress = clamp(value, leftProgress, maxValue);
                } else {
                    return true;
                }
                invalidate();
                notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 10 * density;
        // Vertical centre of the padded area; the track, span, thumbs and mark all sit on this
        // line.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = getPaddingLeft();
        float end = getWidth() - getPaddingRight();
        canvas.drawLine(start, cy, end, cy, trackPaint);
        float lx = valueToX(leftProgress);
        float rx = valueToX(rightProgress);
        canvas.drawLine(lx, cy, rx, cy, rangePaint);
        // Circles are pushed in by their radius so a thumb at 0 or max is not clipped at the view
        // edge. The span and the mark still use the unshifted x.
        canvas.drawCircle(keepInside(lx, radius), cy, radius, thumbPaint);
        canvas.drawCircle(keepInside(rx, radius), cy, radius, thumbPaint);
        if (showPlayMark) {
            float px = valueToX(playProgress);
            canvas.drawLine(px, cy - radius, px, cy + radius, markPaint);
        }
    }

    private float keepInside(float x, float radius) {
        return Math.max(radius, Math.min(getWidth() - radius, x));
    }

    private int usableWidth() {
        // At least 1, so the divisions in xToValue never divide by zero before layout.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float valueToX(int value) {
        if (maxValue <= 0) {
            return getPaddingLeft();
        }
        // The long product keeps value times width from overflowing int. Example: with padding 0,
        // width 1000 and max 60000, the value 15000 lands at x 250.
        return getPaddingLeft() + (float) ((long) value * usableWidth()) / maxValue;
    }

    private int xToValue(float x) {
        double fraction = (x - getPaddingLeft()) / (double) usableWidth();
        // Inverse of valueToX, rounded and clamped so a finger beyond either end gives 0 or max.
        // Example: width 1000, max 60000 and x 250 give 15000.
        return clamp((int) Math.round(fraction * maxValue), 0, maxValue);
    }

    private static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }
}
