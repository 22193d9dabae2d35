/*
 * Tests PullToRefreshListView in BOTH mode over 60 rows by counting the pull-down and pull-up
 * callbacks, and provides the drag helper that other view tests reuse. A pull at the top must fire
 * one pull-down refresh. Reaching the end must fire one pull-up load, which must not fire again
 * while it runs, even after scrolling back and down. After onRefreshComplete another pull at the
 * end fires again.
 */
package com.zalremex.customer.view.pulltorefrsh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	private int down, up;

	/** Drags slowly (no fling) from fromY to toY and lets the views settle. */
	public static void drag(View view, float fromY, float toY) {
		long downTime = SystemClock.uptimeMillis();
		// Six events: DOWN at fromY, four MOVEs each a quarter of the way, and UP at toY, because
		// i = 5 is clamped to 4/4. From 0.2h to 0.9h, y is 0.2h, 0.375h, 0.55h, 0.725h, 0.9h,
		// 0.9h. Each event is followed by 200 ms of looper time, and the UP by 2000 ms so that
		// settling animations finish.
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float y = fromY + (toY - fromY) * Math.min(i, 4) / 4;
			view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 5 ? 2000 : 200));
		}
	}

	@Test
	public void refreshesAtTopAndOnceAtEndUntilComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity);
		String[] rows = new String[60];
		java.util.Arrays.fill(rows, "row");
		view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		view.setMode(PullToRefreshBase.Mode.BOTH);
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				down++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				up++;
			}
		});
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		float h = view.getHeight();

		drag(view, h * 0.2f, h * 0.9f);
		assertEquals(1, down);
		view.onRefreshComplete();

		ListView list = view.getRefreshableView();
		// Each upward drag scrolls part of the list. The loop stops once row 59 is visible or
		// after 20 drags, and up must stay 0 on every pass before the end.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < 59; i++) {
			assertEquals(0, up);
			drag(view, h * 0.8f, h * 0.1f);
		}
		assertEquals(1, up);
		// back up a little and down to the end again while the first load runs
		drag(view, h * 0.1f, h * 0.5f);
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < 59; i++) {
			drag(view, h * 0.8f, h * 0.1f);
		}
		assertEquals(59, list.getLastVisiblePosition());
		assertEquals(1, up);

		view.onRefreshComplete();
		// pulling up at the end
		drag(view, h * 0.8f, h * 0.1f);
		assertEquals(2, up);
		assertEquals(1, down);
	}
}
