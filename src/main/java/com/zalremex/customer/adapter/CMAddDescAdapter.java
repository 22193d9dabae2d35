package com.zalremex.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarTip;
import com.zalremex.customer.view.CMAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pictures of a new question, by their local addresses. Each row has a delete button that asks
 * first (CMAlertDialog type 10, whose confirm removes the row through addItem).
 */
public class CMAddDescAdapter extends BaseAdapter {

	private Context context;
	private List<String> pics;

	public CMAddDescAdapter(Context context, List<String> pics) {
		this.context = context;
		this.pics = pics;
	}

	/**
	 * add true inserts item at position; add false removes the item at position.
	 */
	public void addItem(int position, boolean add, String item) {
		if (add) {
			pics.add(position, item);
		} else {
			pics.remove(position);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cm_add_desc_item, null);
		}
		ImageLoader.getInstance().displayImage(pics.get(position), (ImageView) convertView.findViewById(R.id.ivPic));
		convertView.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarTip carTip = new CarTip();
				carTip.setType(10);
				new CMAlertDialog(context, CMAddDescAdapter.this, position, carTip).show();
			}
		});
		return convertView;
	}
}
