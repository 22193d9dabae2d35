package com.zalremex.customer.view.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The pages of a VerticalViewPager. It keeps the given list itself, so views added to it later
 * show after notifyDataSetChanged().
 */
public class MyViewPagerAdapter extends BaseAdapter {
	private final List<View> views;

	public MyViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object getItem(int position) {
		return views.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return views.get(position);
	}
}
