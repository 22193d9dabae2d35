/*
 * Gives the multi-column list the same suite as the single-column one. It has a header container
 * created and hidden at construction, and a MyScrollListener that turns scroll-state changes into
 * image requests. It requires a MyBaseAdapter and has helpers that work through the position tags
 * SuiteHelper puts on rows. addHeaderView depends on init having run, since the container is
 * created there.
 */
package com.fenvatix.ui.Listview;

import static com.fenvatix.ui.Listview.SuiteHelper.clearHolder;
import static com.fenvatix.ui.Listview.SuiteHelper.getContentView;
import static com.fenvatix.ui.Listview.SuiteHelper.getHolder;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.fenvatix.ui.Listview.SuiteHelper.MyBaseAdapter;
import com.fenvatix.ui.Listview.SuiteHelper.MyScrollListener;
import com.fenvatix.ui.Listview.SuiteHelper.ScrollEndListener;
import com.fenvatix.ui.Listview.SuiteHelper.SuiteImp;
import com.fenvatix.ui.PLAListView.internal.PLA_AbsListView;
import com.fenvatix.ui.PLAListView.lib.MultiColumnListView;

/**
 * 主要的目的是把addHeaderView添加的内容放进一个容器中
 * 还有HeaderView能进行清除操作
 * 优化了滚动时候的OnScrollListener
 * */

public class MyPLA_ListView extends MultiColumnListView implements SuiteImp{
	public final String TAG = "com.fenvatix.ui.Listview.MyPLA_ListView";
	/**
	 * Created in init and never null afterward; it is filled, or emptied and hidden, but never
	 * removed from the list.
	 */
	private RelativeLayout headView;
	private MyScrollListener scrollListener;
	private MyBaseAdapter mAdapter;

	public MyPLA_ListView(Context context) {
		super(context);
		init();
	}
	
	
	public MyPLA_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override  
	public void addHeaderView(View v) {
		// Each call replaces the previous header content, and the container stays visible from
		// then on.
		headView.removeAllViews();
		headView.setVisibility(View.VISIBLE);
		headView.addView(v);
	}


	private void init(){
		headView = new RelativeLayout(getContext());
		super.addHeaderView(headView);
		headView.setVisibility(View.GONE);
		
		scrollListener = new MyScrollListener();
		setOnScrollListener(scrollListener);
	}
	public PLA_AbsListView.OnScrollListener getMyScrollListener() {
		return scrollListener;
	}
	
	@Override
	public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {

		// A listener of another type is installed on the list, but this field keeps the old
		// object, so isMoving stops tracking the scroll.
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
		// Null fails the check too and throws IllegalArgumentException.
		if (!(adapter instanceof MyBaseAdapter)) {
			throw new IllegalArgumentException("I need a MyBaseAdapter");
		}
		mAdapter = (MyBaseAdapter) adapter;
		super.setAdapter(mAdapter);
		scrollListener.SetMyBaseAdapter(mAdapter);
	}
	
	public void forceStartImage() {
		if(mAdapter!=null){
			int first = getFirstVisiblePosition();
			int end = getLastVisiblePosition();
			// Walks the visible range inclusively and starts images only on rows whose tagged view
			// is found.
			for (int i = first; i <= end; i++) {
				View view = getContentView(this, i, mAdapter.getAddTagValue());
				if(view!=null){
					mAdapter.onStartImage(i, view, getHolder(view));
				}
			}
		}
	}
	


	@Override
	public Parcelable onSaveInstanceState() {
			return super.onSaveInstanceState();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
			super.onRestoreInstanceState(state);
	}
	
	/**
	 * 清空listView中的所有holder
	 * */
	public void clearListView(){
		int count = getChildCount();
		if(count<1) return;
		
		// Covers only attached children; recycled views held off screen keep their holders.
		for (int i = 0; i < count; i++) {
			clearHolder(getChildAt(i));
		}
		
	}
	
	
	
	
}
