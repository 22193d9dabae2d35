package com.zalremex.customer.view.AutoScrollViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves on to the next page every interval while auto scroll runs.
 */
public class AutoScrollViewPager extends ViewPager {
	/** Auto scroll goes on from the last page to the first. */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private long interval = 1500;
	private double autoScrollDurationFactor = 1;
	private int slideBorderMode;
	private boolean stopScrollWhenTouch = true;
	private boolean autoScroll;
	private final DurationScroller scroller;

	private final Runnable scrollOnce = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			int next = getCurrentItem() + 1;
			if (next < count || slideBorderMode == SLIDE_BORDER_MODE_CYCLE && count > 1) {
				scroller.factor = autoScrollDurationFactor;
				setCurrentItem(next % count, true);
				scroller.factor = 1;
			}
			postDelayed(this, interval);
		}
	};

	/** Stretches the page animation by factor. */
	private static class DurationScroller extends Scroller {
		double factor = 1;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// ViewPager keeps its page animation in a private Scroller; this one can stretch it.
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			scroller = new DurationScroller(context, (Interpolator) interpolator.get(null));
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setAutoScrollDurationFactor(double autoScrollDurationFactor) {
		this.autoScrollDurationFactor = autoScrollDurationFactor;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	public void startAutoScroll() {
		autoScroll = true;
		removeCallbacks(scrollOnce);
		postDelayed(scrollOnce, interval);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch && autoScroll) {
			// Paused while a finger is down, resumed when it lifts.
			removeCallbacks(scrollOnce);
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				postDelayed(scrollOnce, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
