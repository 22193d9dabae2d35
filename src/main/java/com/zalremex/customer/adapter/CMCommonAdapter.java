/*
 * getView inflates cm_faxian_view once per recycled view and fills it from the CarDetails at
 * position. It also sets a click listener that captures that item. A tap works only when the
 * adapter's context is MainActivity: it puts the question id into a CMShareFragment's arguments
 * and pushes that fragment onto the back stack through switchContent, so Back returns to this
 * list.
 */
package com.zalremex.customer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.utils.Util;

import java.util.List;

/**
 * Rows of CMAnswerFragment (questions asked, answered or followed), read in its mapping of
 * CarDetails: title the question, desc the asker's name, time the timeline, certifacate the answer
 * count, name "1" for a certified asker, id the question id, avartar. A row opens the question.
 */
public class CMCommonAdapter extends BaseAdapter {

	private Context context;
	private List<CarDetails> list;

	public CMCommonAdapter(Context context, List<CarDetails> list) {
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
			// Inflated without a parent, so the layout attributes on the row root in the file are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.cm_faxian_view, null);
		}
		final CarDetails item = list.get(position);
		((TextView) convertView.findViewById(R.id.titleTextView)).setText(item.getTitle());
		// Hidden on every row, recycled or new, because this list shows no content line.
		convertView.findViewById(R.id.contentTextView).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.userTextView)).setText(item.getDesc());
		((TextView) convertView.findViewById(R.id.timeTextView)).setText(Util.getFormatString(item.getTime()));
		((TextView) convertView.findViewById(R.id.huifuTextView)).setText("" + item.getCertifacate());
		// The comparison starts from the literal, so a null name hides the badge instead of
		// throwing. A recycled view gets its visibility reset either way.
		convertView.findViewById(R.id.ivImageV).setVisibility("1".equals(item.getName()) ? View.VISIBLE : View.GONE);
		ImageLoader.getInstance().displayImage(item.getAvartar(), (ImageView) convertView.findViewById(R.id.avartarView));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With any other context the tap does nothing, because only MainActivity can
				// switch the content.
				if (context instanceof MainActivity) {
					CMShareFragment fragment = CMShareFragment.getInstance();
					Bundle bundle = new Bundle();
					bundle.putString("url", item.getId());
					fragment.setArguments(bundle);
					((MainActivity) context).switchContent(fragment, true);
				}
			}
		});
		return convertView;
	}
}
