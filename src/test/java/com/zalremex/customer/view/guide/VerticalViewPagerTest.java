/*
 * Drives VerticalViewPager with the slow drags of PullToRefreshListViewTest.drag and checks where
 * it settles: the scroll offset in page heights, the pages reported to the OnPageChangeListener,
 * and the child count. The three plain Views are added to the adapter's list after setAdapter, and
 * notifyDataSetChanged is what makes the pager see them. Idling the looper runs layout, so
 * getHeight is real.
 */
package com.zalremex.customer.view.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerTest {

	@Test
	public void settlesOnThePageDraggedTo() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VerticalViewPager pager = new VerticalViewPager(activity, null);
		final List<Integer> selected = new ArrayList<Integer>();
		pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected.add(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		ArrayList<View> views = new ArrayList<View>();
		MyViewPagerAdapter adapter = new MyViewPagerAdapter(views);
		pager.setAdapter(adapter);
		for (int i = 0; i < 3; i++) {
			views.add(new View(activity));
		}
		adapter.notifyDataSetChanged();
		activity.setContentView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		// Every drag is given as fractions of h, e.g. 0.9h to 0.1h moves 0.8h, over half a page,
		// while 0.6h to 0.3h moves only 0.3h.
		int h = pager.getHeight();

		// Less than half a page springs back; more than half moves on to the next page.
		PullToRefreshListViewTest.drag(pager, h * 0.6f, h * 0.3f);
		assertEquals(0, pager.getScrollY());
		PullToRefreshListViewTest.drag(pager, h * 0.9f, h * 0.1f);
		assertEquals(h, pager.getScrollY());
		PullToRefreshListViewTest.drag(pager, h * 0.9f, h * 0.1f);
		assertEquals(2 * h, pager.getScrollY());
		// Only the two forward moves select a page; the spring-back selects none, so the list
		// holds 1 then 2.
		assertEquals("[1, 2]", selected.toString());
		assertEquals(3, pager.getChildCount());
	}
}
