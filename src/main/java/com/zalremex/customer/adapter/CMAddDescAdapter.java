// SKELETON(issue 6): to be written
package com.zalremex.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class CMAddDescAdapter extends BaseAdapter {

	public void addItem(int position, boolean add, String item) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
