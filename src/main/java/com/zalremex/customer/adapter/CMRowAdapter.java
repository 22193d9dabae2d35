package com.zalremex.customer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMJsonHandler;
import com.zalremex.customer.mode.CarDetails;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.List;

/**
 * Rows in cm_list_item over a list screen's CarDetails; a row's actions post to the server and
 * change the row when it answers.
 */
public abstract class CMRowAdapter extends BaseAdapter {

	protected final BaseFragment fragment;
	protected final List<CarDetails> list;

	protected static class ViewHolder {
		TextView tvTitle;
		TextView tvDesc;
		TextView tvTime;
		TextView tvLeft;
		TextView tvRight;
	}

	protected CMRowAdapter(BaseFragment fragment, List<CarDetails> list) {
		this.fragment = fragment;
		this.list = list;
	}

	/** Shows item in the row's views and sets their listeners. */
	protected abstract void bind(int position, CarDetails item, ViewHolder holder, View row);

	/** Posts the row's id as key (with params, which may be null) to url; on success runs done and redraws. */
	protected void post(String url, int position, String key, RequestParams params, final Runnable done) {
		if (params == null) {
			params = new RequestParams();
		}
		params.put(key, list.get(position).getId());
		fragment.showDialog(fragment.getActivity());
		CMHttpClient.getInstance().post(url, params, new CMJsonHandler(fragment) {
			@Override
			protected void onData(JSONObject data) {
				done.run();
				notifyDataSetChanged();
			}
		});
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.cm_list_item, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvLeft = (TextView) convertView.findViewById(R.id.tvLeft);
			holder.tvRight = (TextView) convertView.findViewById(R.id.tvRight);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bind(position, list.get(position), holder, convertView);
		return convertView;
	}
}
