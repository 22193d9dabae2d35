/*
 * Holds the pieces the list views share for row reuse and image loading. MyBaseAdapter's getView
 * creates or reuses a Holder and tags the row view with its position and holder. It asks the
 * subclass to start images only when the row now shows a different item. Holder tracks the row's
 * ImageViews with two parallel flag lists, one for set and one for requested, which setHeadImage
 * and ResetImageView update. MyScrollListener serves both list types: it remembers the visible
 * range from onScroll and, when scrolling goes idle, asks the adapter to start images for tagged
 * rows in that range and up to two positions above it.
 */
package com.fenvatix.ui.Listview;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvatix.ui.PLAListView.internal.PLA_AbsListView;

import java.util.ArrayList;

public class SuiteHelper {
	public interface ScrollEndListener {
		void onScrollEnd();
	}

	public interface SuiteImp {
		boolean isMoving();
	}

	/**
	 * Base of the position tags: a row for position p carries Tag_Key + p + addTagValue, e.g.
	 * 110000003 for p = 3 with offset 0.
	 */
	private final static int Tag_Key = 110000000;

	public static abstract class Holder {

		public static final int Holder_Key = 100000008;
		private Object data;
		/**
		 * Kept the same length as imgs by resetImageView; entry i says whether a bitmap was set on
		 * image i.
		 */
		public ArrayList<Boolean> isSettingList;
		private ArrayList<Boolean> isRequestImages;
		private ArrayList<ImageView> imgs;
		/**
		 * Adapter position of the item the row currently shows. setHeadImage compares against it
		 * to drop results for items the row no longer shows.
		 */
		protected int position;
		
		public int getPosition() {
			return position;
		}
		/**
		 * 从0开始
		 * **/
		public void setPosition(int position) {
			this.position = position;
		}

		public void setData(Object data) {
			this.data = data;
		}

		public Object getData() {
			return data;
		}
		
		public void setImageSeting(boolean seting, int index) {
			if (isSettingList != null) {
				// Only the upper bound is checked, so index must not be negative; out-of-range
				// writes are ignored.
				if (index + 1 <= isSettingList.size()) {
					isSettingList.set(index, seting);
				}
			}
		}

		public void setRequestImageing(boolean request, int index) {
			if (isRequestImages != null) {
				if (index + 1 <= isRequestImages.size()) {
					isRequestImages.set(index, request);
				}
			}
		}

		/**
		 * 返回是否在请求图片，false:没有请求 ;true:已经请求或者index无效
		 * */
		public boolean isGetingImg(int index) {
			if (isRequestImages != null) {
				if (index + 1 <= isRequestImages.size()) {
					return isRequestImages.get(index);
				}
			}
			return true;
		}

		/**
		 * 返回是否设置过图片,index无效也返回true
		 * */
		public boolean getImageSetting(int index) {
			if (isSettingList != null) {
				if (index + 1 <= isSettingList.size()) {
					return isSettingList.get(index);
				}
			}
			return true;
		}

		/**
		 * 添加一个ImageView到View的holder里面
		 * 如果想连续添加多个ImageView,请使用setImageViewList(ArrayList<ImageView>
		 * views)
		 * */
		public void setImageView(ImageView imageView) {
			if(imgs==null){
				imgs=new ArrayList<ImageView>();
			}
			imgs.add(imageView);
			// Rebuilds both flag lists as all false, which also clears flags already recorded for
			// earlier images.
			resetImageView();
		}
		
		/**
		 * 替换一个ImageView
		 * @param imgv
		 * @param replaceIndex 如果越界就直接添加到数组尾
		 * */
		public void replaceImageView(ImageView imgv,int replaceIndex){
			// If imgs is still null, nothing happens. Otherwise, inserting and then removing the
			// shifted old entry replaces the view in place without rebuilding the flag lists.
			if(imgs!=null){
				if (replaceIndex>imgs.size()-1) {
					setImageView(imgv);
				}else{
					imgs.add(replaceIndex, imgv);
					imgs.remove(replaceIndex+1);
				}
			}
		}
		

		/**
		 * 设置一组ImageView
		 * */
		public void setImageViewList(ArrayList<ImageView> imageViews) {
			if(imgs!=null){
				// An existing list is extended; otherwise the given list itself becomes imgs.
				imgs.addAll(imageViews);
			}else{
				imgs = imageViews;
			}
			resetImageView();
		}

		private void resetImageView(){
			if(imgs!=null){
				isSettingList = new ArrayList<Boolean>();
				isRequestImages = new ArrayList<Boolean>();
				for (int i = 0; i < imgs.size(); i++) {
					isSettingList.add(false);
					isRequestImages.add(false);
				}
			}
		}
		
		public ArrayList<ImageView> getImageViewList() {
			return imgs;
		}

		public ImageView getImagView(int index) {
			if (imgs != null) {
				if (index + 1 <= imgs.size()) {
					return imgs.get(index);
				}
			}
			return null;
		}

		public int getImageResid(int index) {
			// The default of 0 makes ResetImageView clear the drawable. Subclasses may return a
			// resource id to show it, or -1 to hide the view.
			return 0;
		}
		
		public void ResetImageView(int index){
			int res = getImageResid(index);
			if (imgs != null) {
				ImageView img = getImagView(index);
				if (img != null) {
						if (res > 0) {
							img.setVisibility(View.VISIBLE);
							img.setImageResource(res);
						} else if (res == -1) {
							img.setVisibility(View.GONE);
						} else {
							img.setImageDrawable(null);
						}
						// Clearing both flags lets the next onStartImage request and setHeadImage
						// apply a fresh image.
						setImageSeting(false, index);
						setRequestImageing(false, index);
					
				} 
			}
		}

		public void ResetImageView() {
			if (imgs != null) {
				for (int i = 0; i < imgs.size(); i++) {
					ResetImageView(i);
				}
			}
		}
		
		public void setHeadImage(Bitmap bitmap, int pos, int position) {
			if(bitmap==null) return;
			if(bitmap.isRecycled()) return;
			// pos is the item position the bitmap was requested for, and position is the image
			// slot. If the row was reused in between, e.g. a result for item 7 arriving after the
			// row moved to item 12, the bitmap is dropped. A slot that was already set is also
			// left alone.
			if ((this.position == pos) && (imgs != null)) {
				if (!getImageSetting(position)) {
					setImageSeting(true, position);
					ImageView imageview = getImagView(position);
					if (imageview != null) {
						imageview.setVisibility(View.VISIBLE);
						imageview.setImageBitmap(bitmap);
					}

				}
			}
		}
		

		/**
		 * 创建item的View,布局中的ImageView需通过setImageView(ImageView)添加到holder
		 * */
		public abstract View getHolderView(ViewGroup parent,int position);

	}

	public static abstract class MyBaseAdapter extends BaseAdapter {
		/**
		 * The list this adapter serves; updataView casts it to AbsListView.
		 */
		private SuiteImp move;
		/**
		 * Offset added to every row tag, so lists with different values use different tag ranges.
		 */
		private int addTagValue;

		public MyBaseAdapter(SuiteImp moveable) {
			move = moveable;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			Object shownItem = null;
			// For a reused view, shownItem is the item it showed before.
			// A view whose holder clearListView cleared is not reused.
			if (convertView == null || getHolder(convertView) == null) {
				holder = createNewHolder();
				convertView = holder.getHolderView(parent, position);
			} else {
				holder = getHolder(convertView);
				shownItem = holder.data;
			}
			Object item = getItem(position);
			
			holder.setPosition(position);
			holder.setData(item);
			// Re-tags the view with its new position, so lookups for its old position no longer
			// return it.
			setHolder(position, convertView, holder, getAddTagValue());

			// Items are compared by reference. If the reused view already shows the same object,
			// its images stay as they are and no request is made. An equal but distinct object
			// resets the images to their placeholder and restarts loading.
			if(item!=shownItem){
				holder.ResetImageView();
				onStartImage(position, convertView, holder);
			}
			setViewData(position, convertView, parent, holder);
			return convertView;
		}

		/**
		 * 更新指定位置的View
		 * **/
		public void updataView(int position) {
			AbsListView listView = (AbsListView) move;
			Holder holder = getHolder(listView, position,getAddTagValue());
			View v = getContentView(listView, position,getAddTagValue());
			// Returns quietly when the row for position is not on screen, since neither its tag
			// nor its holder can be found.
			if(holder==null) return;
			if(v==null) return;
			setViewData(position, v, listView, holder);
		}
		

		/**
		 * 回调当前可见的第一个position和可见的个数
		 * **/
		protected void getFirstAblePosition(int first,int visableCount){
		}
	
		
		
		public abstract Holder createNewHolder();

		/**
		 * 开始请求图片
		 * @param position
		 *            当前item的position
		 * @param view
		 *            当前View
		 * @param holder
		 *            当前View的holder
		 * **/
		public abstract void onStartImage(int position, View view, Holder holder);

		public abstract void setViewData(int position, View view,
				ViewGroup parent, Holder holder);


		public int getAddTagValue() {
			return addTagValue;
		}


		public void setAddTagValue(int addTagValue) {
			this.addTagValue = addTagValue;
		}
	}

	static void setHolder(int position, View view, Holder holder,int addTagValue) {
		// The plain tag holds the position key for findViewWithTag and replaces any other plain
		// tag the view had; the holder goes under a keyed tag.
		view.setTag(Tag_Key + position+addTagValue);
		view.setTag(Holder.Holder_Key, holder);
	}

	public static void clearHolder(View view) {
		if (view != null) {
			view.setTag(Holder.Holder_Key, null);
		}
	}

	public static int getPosition(View v,int addTagValue) {
		// Inverse of setHolder's tag: 110000003 with offset 0 gives 3. The view must carry an
		// Integer tag, otherwise the cast or unboxing throws.
		return (Integer) v.getTag() - Tag_Key-addTagValue;
	}

	public static Holder getHolder(View view) {
		return (Holder) view.getTag(Holder.Holder_Key);
	}

	public static Holder getHolder(View listView, int index,int addTagValue) {
		// findViewWithTag compares tags with equals, so the boxed Integer matches any view in the
		// list's subtree tagged with the same value.
		View row = listView.findViewWithTag(Tag_Key + index+addTagValue);
		if (row == null) {
			return null;
		}
		return (Holder) row.getTag(Holder.Holder_Key);
	}

	public static View getContentView(View listView, int index,int addTagValue) {
		return listView.findViewWithTag(Tag_Key + index+addTagValue);
	}

	/**
	 * One instance implements both scroll interfaces and forwards both to the same two methods, so
	 * its state is shared whichever list type drives it.
	 */
	static class MyScrollListener implements AbsListView.OnScrollListener,
			PLA_AbsListView.OnScrollListener {

		boolean isMoving;
		private ScrollEndListener scrollEndListener;
		private MyBaseAdapter adapter;
		private Parcelable saveState;
		/**
		 * Cached from the latest onScroll, since the state-change callback does not carry the
		 * visible range.
		 */
		private int firstVisibleItem;
		private int visibleItemCount;
		@SuppressWarnings("unused")
		private int totalItemCount;
		/**
		 * True when the latest onScroll showed the last item, including an empty list, where 0 + 0
		 * >= 0.
		 */
		private boolean end;
		/**
		 * -1 until the first state change is seen.
		 */
		private int lastState = -1;

		void SetMyBaseAdapter(MyBaseAdapter adapter) {
			this.adapter = adapter;
		}

		void setScrollEndListener(ScrollEndListener scrollEndListener) {
			this.scrollEndListener = scrollEndListener;
		}

		public Parcelable getSaveState() {
			return saveState;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			onScrollStateChangedNative(view, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			onScrollNative(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			onScrollStateChangedNative(view, scrollState);
		}

		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			onScrollNative(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		private void onScrollStateChangedNative(View view, int scrollState) {
			isMoving = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
					|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
			boolean getImage = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ? true
					: false;
			if (!isMoving) {
				getImage = getImage
						|| lastState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
			}

			if (getImage&&adapter!=null) {
				// Example: first 5, 4 visible and 20 items give last 9 and pos 3, so positions 3
				// to 8 are scanned. last is capped at the adapter count, and a first position of 0
				// or 1 is used as is.
				int last = firstVisibleItem + visibleItemCount;
				if (last > adapter.getCount()) {
					last = adapter.getCount();
				}

				int pos = firstVisibleItem;
				if(firstVisibleItem>1){
					pos = firstVisibleItem-2;
				}
				
				for (int i = pos; i < last; i++) {
					View v = getContentView(view, i,adapter.getAddTagValue());
					// Rows whose holder was cleared or whose tag is missing are skipped.
					if (v != null && getHolder(v) != null) {
						adapter.onStartImage(i, v, getHolder(v));
					}
				}

			}

			// The scroll-end callback fires when a drag starts while the end of the list is
			// already visible.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && end) {
				if (scrollEndListener != null) {
					scrollEndListener.onScrollEnd();
				}
			}
			lastState = scrollState;
		}

		private void onScrollNative(View view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if(adapter!=null){
				adapter.getFirstAblePosition(firstVisibleItem, visibleItemCount);
			}
			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;
			this.totalItemCount = totalItemCount;

			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				end = true;
			} else {
				end = false;
			}
		}
	}

}
