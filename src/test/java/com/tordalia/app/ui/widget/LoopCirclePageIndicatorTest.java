/*
 * Checks the indicator's auto-advance against a five-page adapter that wraps three items with a
 * copy at each end. The indicator reports the real item count and index, while the pager position
 * counts the leading copy, so real item k sits at pager position k + 1. The main looper clock is
 * advanced by hand to step across the 6000 ms interval.
 */
package com.tordalia.app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home carousel's loop: n items as n + 2 pages, turning by itself and jumping off the copies. */
@RunWith(RobolectricTestRunner.class)
public class LoopCirclePageIndicatorTest {

	@Test
	public void turnsEveryIntervalAndWrapsFromTheLastItemToTheFirst() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		LoopCirclePageIndicator indicator = new LoopCirclePageIndicator(activity);
		FrameLayout root = new FrameLayout(activity);
		root.addView(pager, 480, 200);
		root.addView(indicator, 480, 20);
		activity.setContentView(root);
		// items a, b, c as the pages c' a b c a'
		final String[] pages = { "c", "a", "b", "c", "a" };
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return pages.length;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				TextView view = new TextView(container.getContext());
				view.setText(pages[position]);
				container.addView(view);
				return view;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		indicator.setViewPager(pager);
		indicator.setSwitchInterval(6000);
		// Starting at position 1 puts the pager on the real first item, so the indicator reads
		// index 0.
		pager.setCurrentItem(1, false);
		indicator.startLoop();

		assertEquals(3, indicator.getPageCount());
		assertEquals(0, indicator.getCurrentPage());
		// 5900 ms is just short of the interval, so the pager has not turned yet; the next 200 ms
		// crosses 6000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(2, pager.getCurrentItem());
		assertEquals(1, indicator.getCurrentPage());

		// Time goes from 6100 to 18100 ms, which covers the turns at 12000 (position 2 to 3, the
		// real c) and 18000 (3 to 4, the copy a').
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
		// from c the next turn lands on the copy a', which jumps to the real a
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0, indicator.getCurrentPage());

		indicator.stopLoop();
		// Two more intervals pass with the loop stopped, and the pager must stay where it is.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
		assertEquals(1, pager.getCurrentItem());
	}
}
