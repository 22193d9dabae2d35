/*
 * Stacks a content panel and a bottom panel in one container, both laid out from the top-left,
 * with the bottom panel's lower edge pinned to the container's bottom. The mode set through
 * addSlideView decides two things: in Slide_bottom the content is shrunk by the panel's height,
 * and in Slide_flowUpMove drag callbacks from CMBaseView move the panel by scrolling it. Its
 * scrollY runs from 0, fully shown, to -slideViewHeight, pushed below the edge. When a drag ends,
 * the panel snaps to whichever end is nearer, and a tap brings it back up. The context must be an
 * Activity, which is used for inflating layouts.
 */
package com.zalremex.customer.view.slideview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 自己拓展的或者底部弹出的slidview或者dialog（分别一个ViewGroup）
 */
public class SlideViewGroup extends CMBaseView {
	/**
	 * In Slide_flowUp and Slide_bottom the gesture callbacks leave the panel where it is; only
	 * Slide_flowUpMove moves it.
	 */
	private int Slide_Type = Slide_flowUp;
	public static final int Slide_flowUp = 10;
	public static final int Slide_flowUpMove = 20;
	public static final int Slide_bottom = 30;
	private ViewGroup slideGroupBottom;
	private ViewGroup contentViewGroup;
	private View slideviewBottom;
	/**
	 * Natural height of the bottom panel, refreshed on every onMeasure; it bounds dragging and
	 * places the panel.
	 */
	private int slideViewHeight;
	private View content;
	private Activity activity;

	public SlideViewGroup(Context context) {
		super(context);
		// A context that is not an Activity throws ClassCastException here.
		activity = (Activity) context;
		initView();
	}

	public SlideViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		initView();
	}

	/**
	 * 初始化一个viewGroup
	 */
	private void initView() {
		// 底部弹出的菜单
		slideGroupBottom = new ViewGroup(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int childCont = this.getChildCount();
				if (childCont < 1) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				} else {
					int height = 0;
					for (int i = 0; i < childCont; i++) {
						View view = this.getChildAt(i);
						// With the parent passing an UNSPECIFIED height, each child takes its
						// natural height; the group's height is the last child's, since addView
						// keeps only one.
						view.measure(widthMeasureSpec, heightMeasureSpec);
						height = view.getMeasuredHeight();
					}
					super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				}
			}

			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				int childCont = this.getChildCount();
				if (childCont < 1) {
				} else {
					for (int i = 0; i < childCont; i++) {
						View view = this.getChildAt(i);
						// Children sit at the group's top-left; the group's own scroll offset is
						// what slides them.
						view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
					}
				}
			}

			@Override
			public void addView(View child) {
				// The addView(View) overload keeps a single child and records it as the slide
				// view.
				slideGroupBottom.removeAllViews();
				super.addView(child);
				slideviewBottom = child;
			}
		};

		// 上方view
		contentViewGroup = new ViewGroup(activity) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int childCont = this.getChildCount();
				// The group sizes itself from the given specs, then measures its children with the
				// same specs.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				if (childCont < 1) {
				} else {
					for (int i = 0; i < childCont; i++) {
						View view = this.getChildAt(i);
						view.measure(widthMeasureSpec, heightMeasureSpec);
					}
				}
			}

			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				int childCont = this.getChildCount();
				if (childCont < 1) {
				} else {
					for (int i = 0; i < childCont; i++) {
						View view = this.getChildAt(i);
						view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
					}
				}
			}

			@Override
			public void addView(View child) {
				// Children accumulate here; content tracks the last one added.
				super.addView(child);
				content = child;
			}
		};
		contentViewGroup.setBackgroundResource(android.R.color.white);
		removeAllViews();
		// Content is added before the panel, so the panel is drawn over it where they overlap.
		addView(contentViewGroup);
		addView(slideGroupBottom);
		// These ids are the ones getContentGroupID and getSlideGroupID return.
		contentViewGroup.setId(android.R.id.text1);
		slideGroupBottom.setId(android.R.id.text2);
	}

	public int getContentGroupID() {
		return android.R.id.text1;
	}

	public ViewGroup getContentGroupView() {
		return contentViewGroup;
	}

	public View getContentView() {
		return content;
	}

	public int getSlideGroupID() {
		return android.R.id.text2;
	}

	/**
	 * 得到slide显示的View
	 */
	public View getSlideViewContent() {
		return slideviewBottom;
	}

	/**
	 * 添加内容页面
	 * 
	 * @param content
	 */
	public void addContent(View content) {
		contentViewGroup.addView(content);
		this.content = content;
	}

	public void addContent(int layout_ContentId) {
		// Inflated with the content group as parent for its layout params but not attached;
		// addContent attaches it.
		View content = activity.getLayoutInflater().inflate(layout_ContentId, contentViewGroup, false);
		addContent(content);
	}

	/**
	 * 添加底部隐藏的slideView
	 * 
	 * @param slideview
	 */
	public void addSlideView(View slideview, int slideType) {
		// Resets the scroll so a new panel starts fully shown.
		slideGroupBottom.scrollTo(0, 0);
		Slide_Type = slideType;
		slideviewBottom = slideview;
		slideGroupBottom.removeAllViews();
		slideGroupBottom.addView(slideview);
	}

	public void addSlideView(int layout_slideId, int slideType) {
		View slide = activity.getLayoutInflater().inflate(layout_slideId, slideGroupBottom, false);
		if (slideType == Slide_bottom) {
			// Only inflated Slide_bottom panels get a transparent background.
			slide.setBackgroundResource(android.R.color.transparent);
		}
		addSlideView(slide, slideType);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An UNSPECIFIED height lets the panel report its natural height whatever the screen size.
		slideGroupBottom.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		slideViewHeight = slideGroupBottom.getMeasuredHeight();
		contentViewGroup.measure(widthMeasureSpec, heightMeasureSpec);

		if (Slide_Type == Slide_bottom) {

			// Content height is the available height minus the panel's, keeping the mode, e.g.
			// 1920 with a 400 panel gives 1520.
			contentViewGroup.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					MeasureSpec.getSize(heightMeasureSpec) - slideViewHeight, MeasureSpec.getMode(heightMeasureSpec)));
		} else {
			contentViewGroup.measure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		contentViewGroup.layout(0, 0, contentViewGroup.getMeasuredWidth(), contentViewGroup.getMeasuredHeight());
		// Panel top is the container height minus the panel height, e.g. 1920 - 400 = 1520.
		slideGroupBottom.layout(0, getMeasuredHeight() - slideViewHeight, slideGroupBottom.getMeasuredWidth(),
				getMeasuredHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);

		return result;
	}

	@Override
	public boolean onMyDown(MotionEvent e) {
		return super.onMyDown(e);
	}

	@Override
	public boolean onMyScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean iscontinue = true;
		if (Slide_Type == Slide_flowUpMove) {

			// On the first scroll of a drag, the starting offset is recorded; the delta is
			// measured from the down event, so it is the total drag rather than a step.
			setScrollingCacheEnabled(true);
			if (!mIsDragging) {
				mCurrentOffset = slideGroupBottom.getScrollY();
				mIsDragging = true;
			}
			float currentScrollDelta = e2.getY() - e1.getY();
			// The panel follows the finger, and the offset is clamped to the range
			// [-slideViewHeight, 0]. With a height of 400 and a start at 0, a delta of +150 gives
			// -150, +600 gives -400, and -50 gives 0.
			int scrollOffset = Math.round(mCurrentOffset - currentScrollDelta);
			if (scrollOffset > 0) {
				scrollOffset = 0;
			} else if (scrollOffset < -slideViewHeight) {
				scrollOffset = -slideViewHeight;
			}
			slideGroupBottom.scrollTo(0, scrollOffset);
			// The base's result is returned only in this mode; other modes return true.
			iscontinue = super.onMyScroll(e1, e2, distanceX, distanceY);
		}
		return iscontinue;
	}

	@Override
	public boolean onMySingleTapUp(MotionEvent e) {
		boolean theend = true;
		if (Slide_Type == Slide_flowUpMove) {
			// Taps that end a drag are ignored; otherwise a panel that is not fully shown animates
			// back to 0.
			if (!mIsDragging) {
				final int curr = slideGroupBottom.getScrollY();
				if (curr == 0) {
				} else {
					moveAnimation(true);
				}
				theend = super.onMySingleTapUp(e);
			}
		}
		return theend;
	}

	@Override
	protected void onEndDrag(MotionEvent ev) {
		super.onEndDrag(ev);

		if (mIsDragging) {
			mIsDragging = false;
			final int curr = slideGroupBottom.getScrollY();

			// With height 400, -150 is above the -200 midpoint and snaps up to 0, while -250 drops
			// to -400; the exact ends need no snap.
			if (curr == 0 || curr == -slideViewHeight) {

			} else {
				if (curr > -slideViewHeight / 2) {
					moveAnimation(true);
				} else {
					moveAnimation(false);
				}
			}

		}
	}

	private void moveAnimation(final boolean needup) {
		// The scroll is reset to 0 at once, and the TranslateAnimation redraws the move from the
		// old offset fromY to toY. With scrollY -250 and needup false, it runs from 250 to 400.
		int fromY = -slideGroupBottom.getScrollY();
		int toY = 0;
		if (needup) {
			slideGroupBottom.scrollTo(0, 0);
		} else {
			toY = slideViewHeight;
			slideGroupBottom.scrollTo(0, 0);
		}
		// Cancels any running slide so two animations don't overlap.
		slideGroupBottom.clearAnimation();
		Animation animation = new TranslateAnimation(0, 0, fromY, toY);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!needup) {
					// With fill-after off the view drops its transform at the end, so the real
					// scroll is set to hidden here to match; raising needs nothing, since the
					// scroll is already 0.
					slideGroupBottom.scrollTo(0, -slideViewHeight);
				}
			}
		});
		animation.setDuration(200);
		animation.setFillAfter(false);
		animation.setInterpolator(new DecelerateInterpolator());
		slideGroupBottom.startAnimation(animation);
	}

}
