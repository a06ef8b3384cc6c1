/*
 * A custom view that draws straight from the list handed to its constructor. That list has no
 * setter, so a different chart needs a new view.
 */
package com.tordalia.app.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tordalia.app.ui.activity.ChartDataPoint;

import java.util.List;

/**
 * Bars of a month, one a day (sumValue), scaled to the highest day; every fifth day is numbered.
 */
class ChartView extends View {
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<ChartDataPoint> points;

	ChartView(Context context, List<ChartDataPoint> points) {
		super(context);
		this.points = points;
		barPaint.setColor(Color.parseColor("#5c9ee4"));
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
		setMinimumHeight((int) (160 * getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (points == null || points.isEmpty()) {
			return;
		}
		double max = 0;
		for (ChartDataPoint point : points) {
			max = Math.max(max, point.sumValue);
		}
		// One and a half text heights are reserved at the bottom for day numbers and at the top
		// for the max label.
		float label = textPaint.getTextSize() * 1.5f;
		float bottom = getHeight() - label;
		float slot = (float) getWidth() / points.size();
		canvas.drawLine(0, bottom, getWidth(), bottom, textPaint);
		for (int i = 0; i < points.size(); i++) {
			// Each bar takes the middle 60% of its slot with 20% on each side. With 30 days on a
			// 300-pixel view, a slot is 10 pixels and a bar is 6.
			float left = i * slot + slot * 0.2f;
			// Skipped when every day is zero, which also avoids dividing by zero.
			if (max > 0) {
				canvas.drawRect(left, bottom - (float) (points.get(i).sumValue / max) * (bottom - label), left + slot * 0.6f, bottom, barPaint);
			}
			if (i == 0 || (i + 1) % 5 == 0) {
				canvas.drawText(String.valueOf(i + 1), left, getHeight() - textPaint.descent(), textPaint);
			}
		}
		canvas.drawText(ChartFragment.FORMAT.format(max), 0, label, textPaint);
	}
}
