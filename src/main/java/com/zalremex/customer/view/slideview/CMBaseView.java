package com.zalremex.customer.view.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * ViewGroup that hands the touch gestures it sees to the onMy* hooks, and calls onEndDrag when the
 * finger lifts.
 */
public abstract class CMBaseView extends ViewGroup {
	protected boolean mIsDragging;
	protected int mCurrentOffset;
	private final GestureDetector gestureDetector;

	public CMBaseView(Context context) {
		this(context, null);
	}

	public CMBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return onMyDown(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return onMyScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return onMySingleTapUp(e);
			}
		});
	}

	public boolean onMyDown(MotionEvent e) {
		return false;
	}

	public boolean onMyScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public boolean onMySingleTapUp(MotionEvent e) {
		return false;
	}

	protected void onEndDrag(MotionEvent ev) {
	}

	public void setScrollingCacheEnabled(boolean enabled) {
		setChildrenDrawingCacheEnabled(enabled);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			onEndDrag(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
