/*
 * Fills banner pages from a list of CarBrandItem entries, recycling each page through a ViewHolder
 * kept in the view's tag. Every page loads the entry's brand URL image through the shared
 * ImageLoader with its default options. On tap, the page passes the entry's brand name as a link
 * to CMPushAction.handleThirdAction. The type given at construction decides whether a caption can
 * appear at all.
 */
package com.zalremex.customer.adapter.circle_adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarBrandItem;
import com.zalremex.customer.ui.push.CMPushAction;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.AutoScrollViewPager.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
	private List<CarBrandItem> bannerBeans;
	private Context context;
	private LayoutInflater layoutInflater;
	private int type;
	
	public ImagePagerAdapter(Context mContext, List<CarBrandItem> banners, int type) {
		this.context = mContext;
		this.type = type;
		this.bannerBeans = banners;
		this.layoutInflater = LayoutInflater.from(mContext);
	}
	
	private static class ViewHolder {
		ImageView imageView;
		TextView tvTitle;
	}

	/**
	 * Maps a pager position onto the list: position 5 with 2 banners gives index 1. The list must
	 * not be empty when getView runs, since a size of 0 makes the modulo throw
	 * ArithmeticException.
	 */
	protected int getRealPosition(int position) {
		return position % bannerBeans.size();
	}
	@Override public void restoreState(Parcelable state, ClassLoader loader) {}
	@Override public Parcelable saveState() { return null; }
	@Override public void startUpdate(View container) {}
	@Override public void finishUpdate(View container) {}
	@Override public CharSequence getPageTitle(int position) { return null;	}
	@Override
	public View getView(int position, View view, ViewGroup container) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = this.layoutInflater.inflate(R.layout.home_images, null);
			holder.imageView = (ImageView) view.findViewById(R.id.home_imageView);
			holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final CarBrandItem ban = bannerBeans.get(getRealPosition(position));
		// Only types 1, 2 and 10 show a caption, taken from the car id field and hidden when that
		// is empty. Visibility is set on every path because the page may be recycled.
		if (type == 1 || type == 2 || type == 10) {
			String title = ban.getCarId();
			if(Util.isEmpty(title)){
				holder.tvTitle.setVisibility(View.GONE);
			}else{
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText(title);
			}
		} else{
			holder.tvTitle.setVisibility(View.GONE);
		}

		// A tap with an empty link does nothing.
		final String link = ban.getBrandName();
		ImageLoader.getInstance().displayImage(ban.getBrandUrl(), holder.imageView);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Util.isEmpty(link)){
					CMPushAction.getInstance().handleThirdAction(link, context);
				}
			}
		});
		
		return view;
	}
	
	@Override
	public int getCount() {
		return bannerBeans.size();
	}
}
