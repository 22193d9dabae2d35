/*
 * Subclasses pass a title resource and a url to the constructor and implement setList.
 * CMDetailFragment keeps the view, so createView runs once per fragment. The first load therefore
 * happens when the view is made, and after that only a pull-down reloads.
 */
package com.zalremex.customer.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMJsonHandler;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshBase;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list screen (my partner shops, my appointments, messages) in cm_common_listview: getData
 * loads url and hands data.list to setList; pulling the list down loads it again.
 */
public abstract class CMListFragment extends CMDetailFragment {

	protected PullToRefreshListView lvCommon;
	/**
	 * A string resource id, handed to setText as such.
	 */
	private final int title;
	private final String url;

	protected CMListFragment(int title, String url) {
		this.title = title;
		this.url = url;
	}

	/**
	 * Receives the response's data.list on every load. A JSONException thrown here goes back to
	 * CMJsonHandler.
	 */
	protected abstract void setList(JSONArray list) throws JSONException;

	@Override
	protected View createView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.cm_common_listview, null);
		((TextView) v.findViewById(R.id.tvTitle)).setText(title);
		lvCommon = (PullToRefreshListView) v.findViewById(R.id.lvCommon);
		lvCommon.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}

			// Left empty, so a pull-up does nothing and this list has no paging.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		getData();
		return v;
	}

	public void getData() {
		showDialog(getActivity());
		CMHttpClient.getInstance().post(url, null, new CMJsonHandler(this) {
			@Override
			protected void onData(JSONObject data) throws JSONException {
				setList(data.getJSONArray("list"));
			}

			@Override
			public void onFinish() {
				// Ends the pull-to-refresh indicator when the request ends. It is also called
				// after the first load, when no refresh is running.
				lvCommon.onRefreshComplete();
			}
		});
	}
}
