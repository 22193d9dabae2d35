/*
 * Extends the pull-to-refresh list with a flag that records whether the last strong vertical fling
 * moved up or down. Every touch event goes through a GestureDetector before normal dispatch. The
 * detector's fling callback updates the flag that isScrollUp returns.
 */
package com.zalremex.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;

public class CMPullRefreshListView extends PullToRefreshListView {

    private Context context;

    private boolean isScrollUp = false;

    private GestureDetector mGestureDetector;

    public CMPullRefreshListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CMPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public boolean isScrollUp() {
        return isScrollUp;
    }

    public void setScrollUp(boolean isScrollUp) {
        this.isScrollUp = isScrollUp;
    }

    private void init() {

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                    float velocityX, float velocityY) {
                // Flings slower than 100 px/s vertically leave the flag unchanged.
                if (Math.abs(velocityY) < 100) {
                    return true;
                }

                // Raw screen Y is used. A finger moving from y=800 to y=500 gives 300 > 200 and
                // sets the flag to true. Moves within 200 px either way keep the old value.
                if (e2.getRawY() - e1.getRawY() > 200) {
                    setScrollUp(false);
                }
                if (e1.getRawY() - e2.getRawY() > 200) {
                    setScrollUp(true);
                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's result is ignored, so the list still handles every event itself.
        mGestureDetector.onTouchEvent(event);

        return super.dispatchTouchEvent(event);
    }

}
