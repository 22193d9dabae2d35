/*
 * A bottom drawer over a full-size content area: the drawer group is measured at its natural
 * height and laid out along the bottom edge. In MODE_DRAGGABLE, vertical scrolls move the drawer's
 * children down by scrolling slideGroup with a negative Y, clamped between 0 (shown) and
 * -slideHeight (hidden). On release or a tap, a partly moved drawer is animated either back to 0
 * or down to fully hidden. The listener receives the chosen direction. MODE_TRANSPARENT shortens
 * the content so that it ends above the drawer.
 */
package com.zalremex.ui.slideview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class SlideViewGroup extends myBaseView {
    /**
     * Modes are compared only for equality, so any value other than 20 or 30 behaves like the
     * default.
     */
    public static final int MODE_DEFAULT = 10;//不能拖拽
    public static final int MODE_DRAGGABLE = 20;//可拖拽
    public static final int MODE_TRANSPARENT = 30;//透明背景

    private Activity activity;
    private int mode = MODE_DEFAULT;

    ViewGroup slideGroup;
    private ViewGroup contentGroup;

    View slideViewContent;//Slide ViewGroup子View
    View contentView;//Content ViewGroup子View

    int slideHeight;

    public SlideViewGroup(Context context) {
        super(context);
        // The cast requires an Activity context, which is also passed to SlideContentGroup and
        // used for inflating.
        this.activity = (Activity) context;
        initViews();
    }

    public SlideViewGroup(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initViews();
    }

    private void initViews() {
        slideGroup = new SlideBottomGroup(this, getContext());
        contentGroup = new SlideContentGroup(this, activity);
        contentGroup.setBackgroundResource(android.R.color.white);

        removeAllViews();
        // The content is added first so that the drawer, added second, draws on top of it.
        addView(contentGroup);
        addView(slideGroup);

        contentGroup.setId(android.R.id.text1);
        slideGroup.setId(android.R.id.text2);
    }

    public int getContentGroupID() {
        return android.R.id.text1;
    }

    public ViewGroup getContentGroupView() {
        return contentGroup;
    }

    public View getContentView() {
        return contentView;
    }

    public int getSlideGroupID() {
        return android.R.id.text2;
    }


    public View getSlideViewContent() {
        return slideViewContent;
    }


    public void addContentView(View child) {
        contentGroup.addView(child);
        contentView = child;
    }

    /**
     * 添加内容View
     *
     * @param layoutId 布局资源
     */
    public void addContentLayout(int layoutId) {
        addContentView(activity.getLayoutInflater().inflate(layoutId, contentGroup, false));
    }

    /**
     * The scroll is reset before the view is swapped, so a new drawer never starts half hidden;
     * the mode set here also changes measuring and dragging.
     */
    public void setSlideView(View view, int mode) {
        slideGroup.scrollTo(0, 0);
        this.mode = mode;
        this.slideViewContent = view;
        slideGroup.removeAllViews();
        slideGroup.addView(view);
    }

    public void addSlideLayout(int layoutId, int mode) {
        View slideView = activity.getLayoutInflater().inflate(layoutId, slideGroup, false);
        if (mode == MODE_TRANSPARENT) //透明背景
            slideView.setBackgroundResource(android.R.color.transparent);
        setSlideView(slideView, mode);
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A size of 0 with mode 0 is UNSPECIFIED, so the drawer is as tall as its content wants;
        // that height is saved as slideHeight, and the bounds and animations use it.
        slideGroup.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));

        slideHeight = slideGroup.getMeasuredHeight();

        contentGroup.measure(widthMeasureSpec, heightMeasureSpec);

        if (mode == MODE_TRANSPARENT) {
            // The height keeps the parent's mode but loses slideHeight; for example, 1000 px with
            // a 200 px drawer leaves 800 px for the content.
            contentGroup.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) - slideHeight,
                    MeasureSpec.getMode(heightMeasureSpec)));
        } else {
            contentGroup.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    protected void onLayout(boolean changed, int l, int t,
                            int r, int b) {
        contentGroup.layout(0, 0, contentGroup.getMeasuredWidth(),
                contentGroup.getMeasuredHeight());
        // The drawer's bottom edge is aligned with this view's bottom.
        slideGroup.layout(0, getMeasuredHeight() - slideHeight,
                slideGroup.getMeasuredWidth(), getMeasuredHeight());
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);

        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        boolean result;

        result = super.onDown(e);

        return result;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        // Outside MODE_DRAGGABLE the scroll is still reported as consumed, without moving
        // anything.
        boolean result = true;

        if (MODE_DRAGGABLE == mode) {

            setScrollingCacheEnabled(true);

            if (!scrolling) {
                scrollStart = slideGroup.getScrollY();
                scrolling = true;
            }

            // Start 0 with the finger moving 120 px down gives -120. The result is clamped to
            // -slideHeight..0.
            int offset = Math.round(e1.getY() - e2.getY() + scrollStart);

            if (offset > 0) {
                offset = 0;
            } else if (offset < -slideHeight) {
                offset = -slideHeight;
            }

            slideGroup.scrollTo(0, offset);

            result = super.onScroll(e1, e2, distanceX, distanceY);

        }

        return result;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        boolean result = true;

        if (MODE_DRAGGABLE == mode) {

            if (scrolling) {

            } else {
                // A tap while the drawer is still displaced from an earlier drag brings it back
                // into full view.
                if (slideGroup.getScrollY() != 0) {//上一次没复原
                    animateSlide(true);
                }
                result = super.onSingleTapUp(e);
            }
        }

        return result;
    }

    @Override
    protected void onUp(MotionEvent event) {
        super.onUp(event);

        if (scrolling) {
            scrolling = false;
            int scrollY = slideGroup.getScrollY();

            // Only a partly moved drawer is animated. With slideHeight 200, a release at -80
            // (above -100) springs back, and a release at -150 snaps to hidden.
            if (scrollY != 0 && scrollY != -slideHeight) {
                animateSlide(scrollY > -slideHeight / 2);
            }
        }
    }

    /**
     * 动画
     */
    private void animateSlide(boolean flag) {
        int toY;
        // Negating scrollY turns the scroll offset into the drawer's visual Y offset, so the
        // animation starts where the drawer currently looks to be.
        int fromY = -slideGroup.getScrollY();

        if (flag) {//弹回
            toY = 0;
            // Both branches reset the scroll to 0, so the translate animation alone carries the
            // drawer from fromY to toY. With slideHeight 200 and a start at scrollY -150,
            // collapsing runs from 150 to 200.
            slideGroup.scrollTo(0, 0);
        } else {//完全展开
            toY = slideHeight;
            slideGroup.scrollTo(0, 0);
        }

        slideGroup.clearAnimation();

        TranslateAnimation animation = new TranslateAnimation(0,
                0, fromY, toY);

        animation
                .setAnimationListener(new SlideAnimationListener(this, flag));
        animation.setDuration(200);
        animation.setFillAfter(false);
        animation.setInterpolator(new DecelerateInterpolator());

        slideGroup.startAnimation(animation);
    }

}
