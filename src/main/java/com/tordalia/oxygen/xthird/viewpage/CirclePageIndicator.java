/*
 * Draws one circle per adapter page, centred in the view, and redraws when the pager reports a
 * newly selected page. The page count and current page are read from the pager at each draw.
 */
package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, the current page's dot filled. It follows the
 * pager as its page-change listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	protected ViewPager viewPager;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint.setColor(0xFFFFFFFF);
		strokePaint.setColor(0xFF888888);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2f);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// setOnPageChangeListener holds one listener, so this replaces any the pager had, a
		// TabPageIndicator's included.
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	/** How many dots are drawn. */
	protected int getPageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	/** Which dot is filled. */
	protected int getCurrentPage() {
		return viewPager == null ? 0 : viewPager.getCurrentItem();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float radius = Math.min(getHeight() / 2f, 6 * getResources().getDisplayMetrics().density);
		float gap = radius * 3;
		// left is the first centre, chosen to centre the row: width 360, 3 pages and radius 12
		// give gap 36, left (360 - 72) / 2 = 144, and centres 144, 180 and 216.
		float left = (getWidth() - gap * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		int current = getCurrentPage();
		for (int i = 0; i < count; i++) {
			// Drawn at radius - 1 so the 2 px stroke, which is centred on the outline, stays
			// within the radius.
			canvas.drawCircle(left + gap * i, y, radius - 1, i == current ? fillPaint : strokePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
