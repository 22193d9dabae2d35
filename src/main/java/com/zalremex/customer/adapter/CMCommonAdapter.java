// SKELETON(issue 5): to be written
package com.zalremex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.zalremex.customer.mode.CarDetails;
import java.util.List;

public class CMCommonAdapter extends BaseAdapter {

	public CMCommonAdapter(Context context, List<CarDetails> list) {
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
