package com.zalremex.customer.view.guide;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Shows the adapter's views as full-size pages one below the other. A vertical drag or fling moves
 * to the next or previous page, and the pager then settles on it.
 */
public class VerticalViewPager extends ViewGroup {
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private final Scroller scroller;
	private final int touchSlop, minFlingVelocity;
	private VelocityTracker velocityTracker;
	private Adapter adapter;
	private OnPageChangeListener listener;
	private int currentItem, scrollState;
	private float lastY;
	private boolean dragging;

	// Moves the pages one animation frame on towards the page they settle on.
	private final Runnable settleStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(0, scroller.getCurrY());
				postOnAnimation(this);
			} else {
				setScrollState(SCROLL_STATE_IDLE);
			}
		}
	};

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}
	};

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		populate();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void populate() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		if (changed) {
			scrollTo(0, currentItem * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
			dragging = !scroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		int height = getHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scroller.forceFinished(true);
			removeCallbacks(settleStep);
			int bottom = Math.max(0, (getChildCount() - 1) * height);
			scrollTo(0, Math.max(0, Math.min(bottom, (int) (getScrollY() + lastY - ev.getY()))));
			lastY = ev.getY();
			setScrollState(SCROLL_STATE_DRAGGING);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			// A fling goes on in its direction; a slow release goes to the page that shows more.
			int page = getScrollY() / height;
			if (velocity < -minFlingVelocity || velocity <= minFlingVelocity && getScrollY() % height > height / 2) {
				page++;
			}
			settle(Math.max(0, Math.min(getChildCount() - 1, page)));
			break;
		}
		return true;
	}

	private void settle(int page) {
		if (page != currentItem) {
			currentItem = page;
			if (listener != null) {
				listener.onPageSelected(page);
			}
		}
		scroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY(), 400);
		setScrollState(SCROLL_STATE_SETTLING);
		postOnAnimation(settleStep);
	}

	private void setScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int height = getHeight();
		if (listener != null && height > 0) {
			listener.onPageScrolled(t / height, (t % height) / (float) height, t % height);
		}
	}
}
