/*
 * A sliding side menu: a left panel sits behind a content panel that starts a fixed strip in from
 * the left edge, and dragging or flinging the content to the right reveals the panel.
 * onInterceptTouchEvent first classifies each gesture as horizontal or vertical from its angle,
 * and claims only horizontal ones. The gesture callbacks inherited from myBaseView (onScroll,
 * onFling, onUp) then move the content by scrolling contentGroup with a negative X. When a drag or
 * open request ends, the content is snapped into place with scrollTo, and contentView plays a
 * short translate animation from where it was.
 */
package com.zalremex.ui.slideview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.zalremex.customer.client.R;
import com.zalremex.utils.screen.DensityUtil;

public class FlipperLayout extends myBaseView {
    public final String className = "com.fenvatix.ui.slideview.FlipperLayout";

    //flip --start
    View slideLeftContent;//左边内容
    ViewGroup leftGroupView;//左边ViewGroup
    View contentView;
    ViewGroup contentGroup;

    /**
     * Width in dp of the strip left of the content; the constructors convert it to pixels, so it
     * is read as pixels afterwards.
     */
    private int slideOffset = 55;

    boolean pendingScroll;

    private OnClickListener clickListener = new FlipperClickListener(this);
    //flip --end
    private MotionEvent downEvent;
    /**
     * Gesture lock: -1 is undecided, 1 is vertical (left to children), 2 is horizontal (taken by
     * this view).
     */
    private int gestureState = -1;
    /**
     * Used as an angle in degrees when classifying gestures, and as pixel and velocity limits in
     * onFling.
     */
    private final int swipeThreshold = 50; //横向范围内限制滑动阀值
    private boolean dragEnabled;//是否允许拖拽
    private Activity activity;

    public FlipperLayout(Context context) {
        super(context);
        // The cast requires an Activity context, because the inflate helpers use its layout
        // inflater.
        this.activity = (Activity) context;
        slideOffset = DensityUtil.dipToPx(slideOffset, getContext());
        initViews();
    }

    public FlipperLayout(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        slideOffset = DensityUtil.dipToPx(slideOffset, getContext());
        initViews();
    }


    private void initViews() {
        leftGroupView = new LeftSlideGroup(this, getContext());
        contentGroup = new FlipperContentGroup(this, getContext());

        // The view is cleared first so that only these two groups are its children, in this order,
        // with the left panel drawn beneath the content.
        removeAllViews();
        addView(leftGroupView);
        addView(contentGroup);

        contentGroup.setId(R.id.xinwenContentView);
        leftGroupView.setId(R.id.xinwenleftView);
    }

    public int getContentGroupID() {
        return R.id.xinwenContentView;
    }

    public ViewGroup getContentGroupView() {
        return contentGroup;
    }

    public View getContentView() {
        return contentView;
    }

    public int getSlideLeftGroupID() {
        return R.id.xinwenleftView;
    }

    public View getSlideLeftViewContent() {
        return slideLeftContent;
    }


    /**
     * 添加内容View
     *
     * @param layoutId 布局资源
     */
    public void addContentLayout(int layoutId) {
        View contentLayout = this.activity.getLayoutInflater().inflate(
                layoutId, contentGroup, false);

        contentGroup.addView(contentLayout);
    }

    /**
     * 添加左边View
     *
     * @param layoutId 布局资源
     */
    public void addSlideLeftLayout(int layoutId) {
        View slideLeftView = this.activity.getLayoutInflater().inflate(
                layoutId, leftGroupView, false);
        leftGroupView.addView(slideLeftView);
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = getMeasuredWidth();
        int heightSize = getMeasuredHeight();

        // The left panel gets the full parent specs, while the content is narrower by slideOffset
        // so that the strip on its left stays visible.
        leftGroupView.measure(widthMeasureSpec, heightMeasureSpec);
        // If the content has been dragged more than a third of the width open, a re-measure snaps
        // it fully open; for example, with a width of 600, a scrollX below -200 triggers this.
        if (-contentGroup.getScrollX() > widthSize / 3) {
            showSlideLeft();
        }

        contentGroup.measure(
                MeasureSpec.makeMeasureSpec(widthSize - slideOffset,
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }

    protected void onLayout(boolean changed, int l, int t,
                            int r, int b) {
        contentGroup.layout(slideOffset, 0, slideOffset
                        + contentGroup.getMeasuredWidth(),
                contentGroup.getMeasuredHeight());
        leftGroupView.layout(0, 0, leftGroupView.getMeasuredWidth(),
                leftGroupView.getMeasuredHeight());
    }


    public boolean dispatchTouchEvent(MotionEvent event) {
        // Always returning true keeps later events of the gesture coming to this view even when no
        // child consumed the down event; a copy of the down event is kept for angle checks.
        super.dispatchTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downEvent = MotionEvent.obtain(event);
                break;
        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;

        // A scrollX of -width or less means the panel is fully open, so dragging is disabled.
        if (-contentGroup.getScrollX() >= contentGroup.getWidth()) {
            //菜单已经打开了。直接跳过
            dragEnabled = false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

            result = false;

            // A drag may start only at or right of slideOffset, which is on the content itself.
            dragEnabled = isTouchInSlideArea(event);

            gestureState = -1;

            downEvent = MotionEvent.obtain(event);

        } else if (dragEnabled) {

            if (gestureState == 2) { //横向滑动 锁定事件

                result = true;

            } else if (gestureState == 1) { //纵向滑动 让child处理事件

                result = false;

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) { //根据手势方向锁定事件处理源

                // This is the angle from the vertical: a move of 100 px across and 50 px down
                // gives about 63, which is above 50, so the gesture is locked as horizontal.
                int angle = calculateAngle(Math.abs(downEvent.getX()
                        - event.getX()), Math.abs(downEvent.getY()
                        - event.getY()));

                if (angle > swipeThreshold) { //横向滑动
                    gestureState = 2;
                    result = true;

                } else { //纵向滑动

                    gestureState = 1;
                    result = false;
                    dragEnabled = false;
                }

            } else {

                result = true;
            }

        } else {
            result = false;
        }

        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {

        downEvent = MotionEvent.obtain(e);

        return super.onDown(e);
    }

    /**
     * 是否在拖拽区域
     */
    private boolean isTouchInSlideArea(MotionEvent event) {

        // A null event counts as outside the area, so callers never dereference it.
        return event != null
                && !(event.getX() < slideOffset);
    }


    private int calculateAngle(float len_a, float len_b) {

        int result = 0;
        // Division by zero gives infinity in float, so a purely horizontal move yields 90; if both
        // lengths are zero the result is NaN, which the int cast turns into 0.
        result = (int) (Math.atan(len_a / len_b) * (180 / Math.PI));
        return result;
    }

    /**
     * 本方法只处理横向事件， 返回 true 表示吃掉事件, 返回 false
     * 交给child处理
     * <p/>
     * e1 第一次出发的event e2移动到的event distance距离（x , y）
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        boolean result = false;

        //点中拉环直接打开
        if (!isTouchInSlideArea(downEvent) && calculateAngle(distanceX, distanceY) <= swipeThreshold) {
            showSlideLeft();
        } else if (dragEnabled) {

            setScrollingCacheEnabled(true);

            if (!scrolling) {

                // scrollStart records where the content stood when this drag began, so the
                // finger's total travel is added to it.
                scrollStart = contentGroup.getScrollX();

                scrolling = true;
            }

            int offset = Math.round(e1.getX() - e2.getX() + scrollStart);

            // Positive scrollX would move the content left past its resting place, so it is
            // clamped to 0.
            if (offset > 0) {
                offset = 0;
            }

            contentGroup.scrollTo(offset, 0);

            result = super.onScroll(e1, e2, distanceX, distanceY);
        }

        return result;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        boolean result = false;

        if (dragEnabled) { //只处理拖拽事件锁定

            result = true;

            float absYDistance = Math.abs(e1.getY() - e2.getY());

            float absXDistance = Math.abs(e1.getX() - e2.getX());

            // A fling opens the menu only if it moved no more than 250 px vertically, is steeper
            // than 50 degrees from the vertical, went right by more than 50 px, and had an X speed
            // above 100.
            if (absYDistance <= swipeThreshold * 5
                    && calculateAngle(absXDistance, absYDistance) > swipeThreshold) {

                if (e2.getX() - e1.getX() > swipeThreshold
                        && Math.abs(velocityX) > swipeThreshold * 2) {
                    showSlideLeft();
                }

            }


        } else {

            result = false;
        }

        return result;
    }


    @Override
    protected void onUp(MotionEvent event) {
        super.onUp(event);

        scrolling = false;
        int scrollX = contentGroup.getScrollX();
        // With a width of 600, a release at scrollX -200 returns the content to 0 and animates it
        // from 200; a release at -400 scrolls it to -600 and animates it from -200, so it appears
        // to continue from where the finger left it.
        boolean expand = scrollX > -contentGroup.getWidth() / 2;
        scrollX = -scrollX;

        if (expand) //展开
            contentGroup.scrollTo(0, 0);
        else {//收起
            scrollX = -(contentGroup.getWidth() - scrollX);
            contentGroup.scrollTo(-contentGroup.getWidth(), 0);
        }

        animateContent(scrollX, 0);
    }

    private boolean isContentScrolled() {
        return contentGroup.getScrollX() != 0;
    }

    public void restoreContent() {
        int scrollX = contentGroup.getScrollX();
        if (scrollX != 0) {
            contentGroup.scrollTo(0, 0);
            animateContent(-scrollX, 0);
        }
    }

    /**
     * 显示左边菜单
     */
    public void showSlideLeft() {

        // With a width of 600 and scrollX -100, the content jumps to -600 and animates from -500
        // to 0, so on screen it slides from 100 px to 600 px.
        int slideLeftX = -contentGroup.getScrollX();
        //如果左菜单没完全打开
        if (slideLeftX < contentGroup.getWidth()) {
            slideLeftX = -(contentGroup.getWidth() - slideLeftX);
            contentGroup.scrollTo(-contentGroup.getWidth(), 0);
            animateContent(slideLeftX, 0);
        }
    }


    private void animateContent(int x, final int y) {
        // Nothing animates, and dragEnabled stays unchanged, while contentView is null.
        if (contentView != null) {

            contentView.clearAnimation();

            Animation animation = new TranslateAnimation(x, y, 0, 0);

            animation.setDuration(100);
            animation.setFillAfter(false);
            animation.setInterpolator(new DecelerateInterpolator());

            contentView.startAnimation(animation);

            final int x2 = contentGroup.getScrollX();

            dragEnabled = false;
        }
    }

}
