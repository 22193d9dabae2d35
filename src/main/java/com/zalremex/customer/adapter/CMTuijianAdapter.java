// SKELETON(issue 4): to be written
package com.zalremex.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.mode.CMSearchItem;
import java.util.List;

public class CMTuijianAdapter extends BaseAdapter {

	public CMTuijianAdapter(BaseFragment fragment, List<CMSearchItem> list) {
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
