/*
 * In onDraw, draws a full background ring and then a progress arc over it, both with a 6 dp
 * stroke, inside the largest square that fits at the view's top left. Every setter stores its
 * value and calls invalidate so that the next draw uses it.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top by the progress (0 to 1), over a background ring,
 * with an optional marker dot at the end of the filled arc.
 */
public class HoloCircularProgressBar extends View {
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float progress;
	private boolean markerEnabled = true;

	public HoloCircularProgressBar(Context context) {
		this(context, null);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 6 * getResources().getDisplayMetrics().density;
		for (Paint paint : new Paint[] { progressPaint, backgroundPaint }) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
		}
		progressPaint.setColor(0xFF33B5E5);
		backgroundPaint.setColor(0xFF4D4D4D);
	}

	/** Values outside 0..1 are clamped. */
	public void setProgress(float progress) {
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	/** Read by ObjectAnimator.ofFloat(bar, "progress", to) as the start value. */
	public float getProgress() {
		return progress;
	}

	public void setMarkerEnabled(boolean enabled) {
		markerEnabled = enabled;
		invalidate();
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
		invalidate();
	}

	public void setProgressBackgroundColor(int color) {
		backgroundPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by half the stroke keeps the stroke's outer edge inside the view: a 100 px
		// view with a 12 px stroke gets bounds from 6 to 94.
		float half = progressPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		bounds.set(half, half, size - half, size - half);
		canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
		// The canvas measures angles clockwise from 3 o'clock, so a start of -90 is 12 o'clock.
		// Progress 0.25 sweeps 90 degrees and ends at 3 o'clock.
		canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
		if (markerEnabled) {
			// The marker sits on the ring at the arc's end, using the same angle in radians, cos
			// for x and sin for y, with a radius of half the stroke.
			double angle = Math.toRadians(360 * progress - 90);
			float radius = bounds.width() / 2;
			canvas.drawCircle(bounds.centerX() + (float) (radius * Math.cos(angle)),
					bounds.centerY() + (float) (radius * Math.sin(angle)), half, progressPaint);
		}
	}
}
