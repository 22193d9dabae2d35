/*
 * Shows a list of topics from ZHUANTIURL with pull-to-refresh. The first load and each pull-down
 * run the same getData. getData refills carZhuanti in place and notifies the adapter that shares
 * it. A response with a nonzero error code only shows its message and leaves the previous list as
 * it was.
 */
package com.zalremex.customer.ui.faxian;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.CMZhuantiAdapter;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshBase;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic list, opened from the home banner; a topic opens CMZhuantiDeatailsFragment.
 */
public class CMZhuantiFragment extends BaseFragment implements View.OnClickListener {
	private Context context;
	/**
	 * The adapter holds this same list, so it is cleared and refilled, never reassigned; a new
	 * list would not reach the adapter.
	 */
	private List<CarDetails> carZhuanti = new ArrayList<CarDetails>();
	private CMZhuantiAdapter adapter;
	private PullToRefreshListView lvList;

	public static CMZhuantiFragment getInstance() {
		return new CMZhuantiFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.cm_zhuanti_details, null);
		view.findViewById(R.id.ivABack).setOnClickListener(this);
		adapter = new CMZhuantiAdapter(this, carZhuanti);
		lvList = (PullToRefreshListView) view.findViewById(R.id.lvListRemenzixun);
		lvList.setAdapter(adapter);
		// Only pull-down reloads; pull-up does nothing, so there is no paging.
		lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		getData();
		return view;
	}

	@Override
	public void onResume() {
		MainActivity.getInstance().mContent = this;
		MainActivity.getInstance().hideTableView(true, 0);
		super.onResume();
	}

	private void getData() {
		// The dialog is dismissed in both onSuccess and onFailure.
		showDialog(context);
		CMHttpClient.getInstance().post(Gloable.ZHUANTIURL, null, new CMHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				dismissDialog();
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// The server reports failure in error.code; only 0 lets the list be replaced.
					if (jsonObject.getJSONObject("error").getInt("code") != 0) {
						showToast(context, jsonObject.getJSONObject("error").getString("msg"));
						return;
					}
					// Clearing before the loop means a successful reload replaces the topics
					// instead of adding duplicates.
					carZhuanti.clear();
					JSONArray array = jsonObject.getJSONObject("data").getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						CarDetails car = new CarDetails();
						car.setId(object.getString("id"));
						// The fields are reused: title goes to desc, summary to category and the
						// image URL to avatar.
						car.setDesc(object.getString("title"));
						car.setCategory(object.getString("summary"));
						car.setAvartar(object.getString("image"));
						carZhuanti.add(car);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				// Ends the pull-to-refresh indicator when the request ends, whether it succeeded
				// or failed.
				lvList.onRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow gets this listener, so any click here goes back.
		getFragmentManager().popBackStack();
	}
}
