/*
 * Draws a horizontal progress bar and then paints a text centred over it; setProgressText stores
 * the text, turning null into empty, and redraws.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with a text drawn in its middle.
 */
public class TextProgressBar extends ProgressBar {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String progressText = "";

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setProgressText(String text) {
		progressText = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Ascent is negative, so half the height minus the mean of descent and ascent places the
		// text's vertical middle on the bar's middle.
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(progressText, (getWidth() - textPaint.measureText(progressText)) / 2f, y, textPaint);
	}
}
