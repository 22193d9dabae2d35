/*
 * Checks that AutoScrollViewPager, given a three-page adapter and a 1500 ms interval, moves on one
 * page each interval and wraps from the last page back to the first. The main looper is advanced
 * by hand, so each 1500 ms step of fake time runs the pager's scheduled scroll before the current
 * item is read.
 */
package com.zalremex.customer.view.AutoScrollViewPager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {

	@Test
	public void advancesEachIntervalAndCyclesToTheFirstPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AutoScrollViewPager pager = new AutoScrollViewPager(activity);
		pager.setAdapter(new RecyclingPagerAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup container) {
				TextView view = convertView == null ? new TextView(container.getContext()) : (TextView) convertView;
				view.setText("page " + position);
				return view;
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		pager.setInterval(1500);
		pager.setAutoScrollDurationFactor(2.0);
		pager.setSlideBorderMode(1);
		activity.setContentView(pager);
		pager.startAutoScroll();
		// Starting on page 0, four intervals give 1, 2, then 0 after the wrap, then 1 again.
		int[] expected = { 1, 2, 0, 1 };
		for (int page : expected) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			assertEquals(page, pager.getCurrentItem());
		}
	}
}
