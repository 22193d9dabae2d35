/*
 * Feeds a list view that mixes section title rows and brand rows drawn from one list of CarItem.
 * getItemViewType sorts each entry by isCarBrandTitle. getView then inflates or recycles the
 * matching layout and keeps its child views in a holder stored as the view tag. Brand rows load
 * their image through the shared ImageLoader. When tapped, a brand row reports its brand id, image
 * url and name to the listener given at construction.
 */
package com.zalremex.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.cminterface.ChooseBrandIdListener;
import com.zalremex.customer.mode.CarBrandItemData;
import com.zalremex.customer.mode.CarBrandItemTitleData;
import com.zalremex.customer.mode.CarItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarbrandAdapter extends BaseAdapter {
	/**
	 * Number of row kinds reported by getViewTypeCount; the two type values 0 and 1 must stay
	 * below it so the list keeps a separate recycle pool for each layout.
	 */
	private final int TYPE_ALL = 2;
	private final int TYPE_TITLE = 0;
	private final int TYPE_CAR = 1;
	private List<CarItem> brandItemDatas;
	private LayoutInflater layoutInflater;
	private DisplayImageOptions options;
	private ChooseBrandIdListener listener;

	public CarbrandAdapter(Context context, List<CarItem> brandItemDatas,
			ChooseBrandIdListener listener) {
		this.brandItemDatas = brandItemDatas;
		this.listener = listener;
		layoutInflater = LayoutInflater.from(context);
		// Shared by every brand row: default_pic stands in when the url is empty or loading fails,
		// and RGB_565 keeps cached bitmaps at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheOnDisk(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_ALL;
	}

	@Override
	public int getItemViewType(int position) {
		// An entry whose isCarBrandTitle is true gets 0 and anything else gets 1; getView relies
		// on this to pick both the layout and the cast.
		CarItem carItem = brandItemDatas.get(position);
		if (carItem.isCarBrandTitle()) {
			return TYPE_TITLE;
		} else {
			return TYPE_CAR;
		}
	}

	@Override
	public int getCount() {
		return brandItemDatas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return brandItemDatas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an entry's id changes whenever it moves in the list.
		return arg0;
	}

	private static class ViewHolder {
		TextView carTextView;
		ImageView carImageView;
	}

	private static class ViewTitleHolder {
		TextView carModeTextView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		ViewTitleHolder titleHolder = null;
		// The list only hands back a recycled view of the same type, so the tag cast in each
		// branch matches the holder created for that layout.
		int key = getItemViewType(position);
		switch (key) {
		case TYPE_TITLE:
			if (view == null) {
				titleHolder = new ViewTitleHolder();
				view = layoutInflater.inflate(R.layout.cm_car_title_item, null);
				titleHolder.carModeTextView = (TextView) view
						.findViewById(R.id.car_model_select_tab);
				view.setTag(titleHolder);
			} else {
				titleHolder = (ViewTitleHolder) view.getTag();
			}
			// Title rows must hold CarBrandItemTitleData; any other CarItem carrying the title
			// flag fails this cast with ClassCastException.
			final CarBrandItemTitleData itemDataTitle = (CarBrandItemTitleData) brandItemDatas
					.get(position);
			titleHolder.carModeTextView.setText(itemDataTitle.getTitleName());
			break;

		case TYPE_CAR:
			if (view == null) {
				holder = new ViewHolder();
				view = layoutInflater.inflate(R.layout.cm_addcar_item, null);
				holder.carTextView = (TextView) view
						.findViewById(R.id.carTextView);
				holder.carImageView = (ImageView) view
						.findViewById(R.id.carImageView);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The values are copied into finals so the click listener captures this position's
			// brand instead of reading the list later.
			final CarBrandItemData itemData = (CarBrandItemData) brandItemDatas
					.get(position);
			final String brandId = itemData.getBrand_id();
			final String chooseBrandName = itemData.getBrand_name();
			final String url = itemData.getBrand_url();
			ImageLoader.getInstance().displayImage(url, holder.carImageView,
					options);
			holder.carTextView.setText(chooseBrandName);
			// The listener is replaced on every bind, so a recycled row always reports the brand
			// it currently shows.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.chooseBrandID(brandId, url, chooseBrandName);
				}
			});
			break;

		default:
			break;
		}
		return view;
	}
}
