/*
 * getView reuses one simple_list_item_1 TextView per row, shows the item's username as the
 * question title and sets a listener that captures the item. When the context is MainActivity, a
 * tap opens a CMShareFragment with the item's uid under "url" and pushes it onto the back stack,
 * so Back returns to this list.
 */
package com.zalremex.customer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.mode.CarReplyItem;
import com.zalremex.customer.ui.share.CMShareFragment;

import java.util.List;

/**
 * Similar questions under a question's answers: each item holds a qid (uid) and a title
 * (username); a tap opens that question.
 */
public class CMSimilarAdapter extends BaseAdapter {

	private Context context;
	private List<CarReplyItem> list;

	public CMSimilarAdapter(Context context, List<CarReplyItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching it, so the row keeps the layout
			// parameters that suit the list.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		final CarReplyItem item = list.get(position);
		((TextView) convertView).setText(item.getUsername());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof MainActivity) {
					CMShareFragment fragment = CMShareFragment.getInstance();
					Bundle bundle = new Bundle();
					bundle.putString("url", item.getUid());
					fragment.setArguments(bundle);
					((MainActivity) context).switchContent(fragment, true);
				}
			}
		});
		return convertView;
	}
}
