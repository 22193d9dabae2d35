package com.zalremex.customer.view.scalimage;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalremex.customer.view.AutoScrollViewPager.RecyclingPagerAdapter;

import java.util.List;

/**
 * Full-screen pager of pictures; a tap closes it.
 */
public class ImagePagerView extends Dialog {

	public ImagePagerView(Context context, final List<String> urls) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ViewPager pager = new ViewPager(context);
		pager.setAdapter(new RecyclingPagerAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup container) {
				ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
				ImageLoader.getInstance().displayImage(urls.get(position), image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				return image;
			}

			@Override
			public int getCount() {
				return urls.size();
			}
		});
		setContentView(pager);
	}
}
