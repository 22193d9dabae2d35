/*
 * Wraps a ListView so that header and footer content each live in one RelativeLayout container
 * that stays in the list, and so that scrolling drives image loading through a MyBaseAdapter. The
 * constructors create the footer container and install a MyScrollListener. The header container
 * comes from onFinishInflate or the first addHeaderView. setAdapter hands the adapter to that
 * listener, which asks the adapter to start images when scrolling settles. forceStartImage and
 * clearListView find rows by the position tags SuiteHelper puts on them.
 */
package com.fenvatix.ui.Listview;

import static com.fenvatix.ui.Listview.SuiteHelper.clearHolder;
import static com.fenvatix.ui.Listview.SuiteHelper.getContentView;
import static com.fenvatix.ui.Listview.SuiteHelper.getHolder;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenvatix.ui.Listview.SuiteHelper.MyBaseAdapter;
import com.fenvatix.ui.Listview.SuiteHelper.MyScrollListener;
import com.fenvatix.ui.Listview.SuiteHelper.ScrollEndListener;
import com.fenvatix.ui.Listview.SuiteHelper.SuiteImp;

/**
 * 主要的目的是把addHeaderView和addFooterView添加的内容各放进一个容器中
 * 还有HeaderView能进行清除操作
 * 优化了滚动时候的OnScrollListener
 * 设置OnScrollListener的时候,也可以添加一个onScrollEnd监听等于添加了一个onScrollListener
 * 记录了手指滑动的时候,如果否是第一个元素的时候会拦截触摸事件.让WebView能进行滑动
 * 
 * */

public class MyListView extends ListView implements SuiteImp{
	/**
	 * Header container. It is null until onFinishInflate or addHeaderView creates it; after that
	 * it stays in the list and is only emptied or hidden.
	 */
	private RelativeLayout headView;
	private RelativeLayout footerView;
	/**
	 * Listener whose isMoving flag and adapter link back isMoving, setScrollEndListener and
	 * setAdapter.
	 */
	private MyScrollListener scrollListener;
	private MyBaseAdapter mAdapter;
	
	private MotionEvent firstEvent;

	/**
	 * 保存按下点的X坐标
	 */
	private float mLastMotionX;
	/**
	 * 保存按下点的Y坐标
	 */
	private float mLastMotionY;
	
	/**
	 * True from ACTION_DOWN until the first downward move made while the list is at its top.
	 */
	private boolean isFirst;

	public MyListView(Context context) {
		super(context);
		init();
	}
	
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override  
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflated lists get a hidden header container up front; if addHeaderView already made
		// one, it is kept.
		if(headView==null){
			headView = new RelativeLayout(getContext());
			super.addHeaderView(headView);
			headView.setVisibility(View.GONE);
		}
	
	}   
	
	@Override
	public void addHeaderView(View v) {
		if(headView==null){
			headView = new RelativeLayout(getContext());
			super.addHeaderView(headView);
		}
		// Only one header view is shown at a time: each call swaps out the previous content rather
		// than stacking it.
		headView.removeAllViews();
		headView.setVisibility(View.VISIBLE);
		headView.addView(v,0);
	}



	@Override
	public void addFooterView(View v) {
		// footerView always exists here because init runs in both constructors.
		footerView.removeAllViews();
		footerView.setVisibility(View.VISIBLE);
		footerView.addView(v,0);
	}



	@Override
	public boolean removeFooterView(View v) {
		// A view inside the container is removed by emptying and hiding the container, which
		// returns true; any other view goes to the normal ListView removal.
		if(v.getParent()==footerView){
			footerView.removeAllViews();
			footerView.setVisibility(View.GONE);
		}else{
			return super.removeFooterView(v);
		}
		return true;
	}

	
	/**
	 * 高度为wrap_content时展开全部item
	 * */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if(params==null || params.height==ViewGroup.LayoutParams.WRAP_CONTENT){
			// Measure spec sizes use the low 30 bits, so MAX_VALUE>>2 is the largest usable
			// AT_MOST height; the list then lays out every row instead of scrolling.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	
	private void init(){
		footerView = new RelativeLayout(getContext());
		super.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		
		scrollListener = new MyScrollListener();
		// Routed through the override below so the field and the list's listener start out as the
		// same object.
		setOnScrollListener(scrollListener);
	}
	public OnScrollListener getMyScrollListener() {
		return scrollListener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean allow = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			boolean atTop =false;
			
			final float x = event.getX();
			final float y = event.getY();
			final float xDiff = Math.abs(x - mLastMotionX);
			final float yDiff = Math.abs(y - mLastMotionY);
			// Only a downward finger move (y growing) is checked. On the first such move after a
			// down at the top of the list, the event is not dispatched and false is returned;
			// later moves pass through.
			if(event.getY()>mLastMotionY){
				atTop = isTop();
				if(isFirst&&atTop){
					isFirst=false;
					return allow;
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
			firstEvent = MotionEvent.obtain(event);
			mLastMotionX = event.getX();
			mLastMotionY = event.getY();
			isFirst=true;
			break;
		default:
			break;
		}
		allow = super.dispatchTouchEvent(event);
		return allow;
	}
	
	
	
	private boolean isTop(){
		// An empty list counts as being at the top.
		if(getChildCount() < 1) return true;
		View firstChild = getChildAt(0);
		boolean isTop = true;
		if(firstChild != null){
			int top = firstChild.getTop();
			int firstItem = getFirstVisiblePosition();
			// At the top means position 0 is first visible and its view is not shifted above the
			// list's top edge.
			isTop = top>=0 && firstItem<=0?true:false;
		}
		return isTop;
	}
	@Override
	public void setOnScrollListener(OnScrollListener l) {

		// A listener of another type is installed on the list, but this field keeps the old
		// object, so isMoving and scroll-end callbacks stop updating.
		if(l instanceof MyScrollListener){
			scrollListener = (MyScrollListener) l;
		}
		super.setOnScrollListener(l);
	}

	public void setScrollEndListener(ScrollEndListener l) {
		scrollListener.setScrollEndListener(l);
	}

	/**
	 *  return true if listView is Moving
	 * **/
	public boolean isMoving() {
		return scrollListener.isMoving;
	}
	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter also fails this check and throws.
		if (!(adapter instanceof MyBaseAdapter)) {
			throw new IllegalArgumentException("I need a MyBaseAdapter");
		}
		mAdapter = (MyBaseAdapter) adapter;
		super.setAdapter(mAdapter);
		// The listener needs the adapter to request images and to cap the range it scans.
		scrollListener.SetMyBaseAdapter(mAdapter);
	}
	
	public void forceStartImage() {
		if(mAdapter!=null){
			int first = getFirstVisiblePosition();
			int end = getLastVisiblePosition();
			// end is inclusive; rows whose tagged view is not found are skipped.
			for (int i = first; i <= end; i++) {
				View view = getContentView(this, i, mAdapter.getAddTagValue());
				if(view!=null){
					mAdapter.onStartImage(i, view, getHolder(view));
				}
			}
		}
	}
	


	@Override
	public void onRestoreInstanceState(Parcelable state) {
		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 清空listView中的所有holder
	 * */
	public void clearListView(){
		int count = getChildCount();
		if(count<1) return;
		
		// Only attached children are cleared; recycled views held off screen keep their holders.
		for (int i = 0; i < count; i++) {
			clearHolder(getChildAt(i));
		}
		
	}
	
	
	
	
	
	
}
