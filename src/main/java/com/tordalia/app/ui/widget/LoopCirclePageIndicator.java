/*
 * Extends the dot indicator for a looping pager. The dots and the current dot ignore the two copy
 * pages, a main-thread Handler drives the auto-advance, and the page and scroll callbacks move the
 * pager off a copy once it settles.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.tordalia.oxygen.xthird.viewpage.CirclePageIndicator;

/**
 * Dots for a pager that loops: with more than one item the adapter holds a copy of the last item
 * before the first and a copy of the first after the last, so n items take n + 2 pages. Landing
 * on a copy jumps to the item it copies, and while looping the pager turns one page every
 * switch interval.
 */
public class LoopCirclePageIndicator extends CirclePageIndicator implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long switchInterval = 6000;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;

	public LoopCirclePageIndicator(Context context) {
		super(context);
	}

	public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwitchInterval(long millis) {
		switchInterval = millis;
	}

	public void startLoop() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, switchInterval);
	}

	public void stopLoop() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (viewPager != null && super.getPageCount() > 1) {
			// Reposts itself every time, so the loop runs until stopLoop; startLoop clears any
			// pending post first.
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
		}
		handler.postDelayed(this, switchInterval);
	}

	@Override
	protected int getPageCount() {
		int pages = super.getPageCount();
		return pages > 1 ? pages - 2 : pages;
	}

	@Override
	protected int getCurrentPage() {
		int count = getPageCount();
		// Example with 3 items (5 pages): page 0, the copy of the last item, gives (0 - 1 + 3) % 3
		// = 2; page 4 gives 0; page 1 gives 0.
		return super.getPageCount() > 1 ? (super.getCurrentPage() - 1 + count) % count : 0;
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			jumpFromCopy();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			jumpFromCopy();
		}
	}

	private void jumpFromCopy() {
		int pages = super.getPageCount();
		int current = viewPager.getCurrentItem();
		if (pages > 1 && (current == 0 || current == pages - 1)) {
			// With 5 pages, landing on page 0 jumps to 3 and landing on page 4 jumps to 1. Posting
			// lets the current callback finish before the pager moves again.
			final int target = current == 0 ? pages - 2 : 1;
			handler.post(new Runnable() {
				public void run() {
					viewPager.setCurrentItem(target, false);
				}
			});
		}
	}
}
