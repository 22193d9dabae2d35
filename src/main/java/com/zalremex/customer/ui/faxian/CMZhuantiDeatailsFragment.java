/*
 * Shows one topic: a header image built from the topic's info, above a paged, pull-to-refresh list
 * of the topic's articles. The topic id comes from the fragment arguments and is sent with every
 * page request to v2/exploration/topic_content. getData advances a page counter behind a loading
 * flag, configData checks two version numbers and appends items, and the refresh listener resets
 * or extends the list. The header is filled only while the list is empty, so it is built on the
 * first page and again after a pull down. The back button pops the fragment back stack.
 */
package com.zalremex.customer.ui.faxian;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.CMZixunAdapter;
import com.zalremex.customer.adapter.circle_adapter.ImagePagerAdapter;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.mode.CarBrandItem;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.utils.AppTools;
import com.zalremex.customer.utils.CMLog;
import com.zalremex.customer.view.AutoScrollViewPager.AutoScrollViewPager;
import com.zalremex.customer.view.CirclePageIndicator.CirclePageIndicator;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshBase;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMZhuantiDeatailsFragment extends BaseFragment implements View.OnClickListener {
	private View view = null;
	private Context context;
	/**
	 * Topic id read from the "id" argument and sent as article_id on every page request.
	 */
	private String id;
	private PullToRefreshListView listView;
	private List<CarDetails> carHuifu = null;
	private CMZixunAdapter adapterTongzhi = null;
	private CMLoginPreference loginPreference;
	private LayoutInflater layoutInflater;
	/**
	 * Last page requested. It starts at 0, so the first post sends page=1; pull down sets it back
	 * to 0 and a failure steps it back by one.
	 */
	private int indexHuifuPage = 0;
	private AutoScrollViewPager autoScrollViewPager;
	private CirclePageIndicator circlePageIndicator;
	private boolean isLoading = false;

	public synchronized boolean isLoading() {
		return isLoading;
	}

	public synchronized void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	@Override
	public void onResume() {
		MainActivity.getInstance().mContent = this;
		MainActivity.getInstance().hideTableView(true, 0);
		// onPageStart here and onPageEnd in onPause use the same page name, so the two calls pair
		// into one page visit.
		MobclickAgent.onPageStart("ZhanTiXiangqingList");
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("ZhanTiXiangqingList");
		super.onPause();
	}

	/**
	 * Sets no arguments. The caller must attach a Bundle holding an "id" string before the
	 * fragment is created, because onCreate reads it without a null check.
	 */
	public static CMZhuantiDeatailsFragment getInstance() {
		CMZhuantiDeatailsFragment cmZhuantiDeatailsFragment = new CMZhuantiDeatailsFragment();
		return cmZhuantiDeatailsFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getArguments().getString("id");
		context = getActivity();
		layoutInflater = LayoutInflater.from(context);
		loginPreference = new CMLoginPreference(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so initView and getData run once per instance. Later calls
		// detach it from its old parent so it can be attached again.
		if (view == null) {
			view = inflater.inflate(R.layout.cm_zhuanti_details, null);
			initView();
			getData();
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	private void getData() {
		if (!AppTools.isNetConnected(context)) {
			Toast.makeText(context, getString(R.string.net_no_open_str), Toast.LENGTH_SHORT).show();
			listView.onRefreshComplete();
		} else {
			// A request already in flight turns this call into a no-op, so the counter is not
			// advanced twice.
			if (isLoading()) {
				return;
			}
			setLoading(true);
			RequestParams params = new RequestParams();
			// Moved before the post, so a first load or a pull down sends page=1 and the next pull
			// up sends page=2.
			indexHuifuPage++;
			String url = "v2/exploration/topic_content";
			params.put("article_id", id);
			params.put("page", indexHuifuPage);
			showDialog(context);
			CMLog.i("TAG", "========params===========" + params.toString());
			CMHttpClient.getInstance().post(url, params, new CMHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					try {
						listView.onRefreshComplete();
						// The loading flag is cleared before parsing, so a parse error caught
						// below still lets the next pull start a request.
						setLoading(false);
						dismissDialog();
						configData(new String(responseBody));
					} catch (Exception e) {
						e.printStackTrace();
						CMLog.i("TAG", "=====Exception=======" + e.getLocalizedMessage());
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					setLoading(false);
					indexHuifuPage--; // the same page is asked for again
					listView.onRefreshComplete();
					dismissDialog();
				}

			});
		}
	}

	private boolean hasNextTouxiao = false;

	/**
	 * Parses one page reply. On error.code 0 it checks the versions, records has_next, builds the
	 * header if needed and appends rows. Any other code only shows error.msg. A missing key throws
	 * out to onSuccess, which logs it.
	 */
	private void configData(String message) throws Exception {
		CMLog.i("TAG", "====message====configData=======" + message);
		JSONObject jsonObject = new JSONObject(message);
		int code = jsonObject.getJSONObject("error").getInt("code");
		if (code == 0) {
			getConfigData(jsonObject.getJSONObject("config").getInt("config_version"));
			getOffLineata(jsonObject.getJSONObject("config").getInt("offline_version"), jsonObject.getJSONObject("config").getString("resource_url"));
			JSONObject dataObject = jsonObject.getJSONObject("data");
			hasNextTouxiao = dataObject.getBoolean("has_next");
			JSONObject object = null;
			CarDetails car = null;
			if (carHuifu == null) {
				carHuifu = new ArrayList<CarDetails>();
			}
			// The header is built only while the list is empty. On page 1 it is built; on page 2
			// the list already holds page 1's rows, so the header is left alone. If page 1 brings
			// no rows, the next page builds it again.
			if (carHuifu.size() == 0) {
				List<CarBrandItem> items = new ArrayList<CarBrandItem>();
				object = dataObject.getJSONObject("topic_info");
				CarBrandItem item = new CarBrandItem();
				item.setBrandUrl(object.getString("topic_image"));
				// The single banner item takes topic_image as brandUrl and title as carId, with a
				// one-space brandName.
				item.setBrandName(" ");
				item.setCarId(object.getString("title"));

				items.add(item);
				ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(context, items, 1);
				// The pager gets the same auto-scroll setup as the list screen, even though it
				// holds only one item.
				autoScrollViewPager.setInterval(1500);
				autoScrollViewPager.setAutoScrollDurationFactor(2.0);
				autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
				autoScrollViewPager.setStopScrollWhenTouch(true);
				autoScrollViewPager.setAdapter(imagePagerAdapter);
				circlePageIndicator.setCentered(false);
				circlePageIndicator.setInLoop(true);
				circlePageIndicator.setViewPager(autoScrollViewPager);
				autoScrollViewPager.startAutoScroll();
			}

			JSONArray array = dataObject.getJSONArray("list");
			int length = array.length();
			for (int i = 0; i < length; i++) {
				object = array.getJSONObject(i);
				car = new CarDetails();
				// Each row is stored with redirect_url in category, title in title, summary in
				// desc and thumb_img_url in time.
				car.setCategory(object.getString("redirect_url"));
				car.setTitle(object.getString("title"));
				car.setDesc(object.getString("summary"));
				car.setTime(object.getString("thumb_img_url"));

				carHuifu.add(car);
			}

			if (adapterTongzhi == null) {
				adapterTongzhi = new CMZixunAdapter(context, carHuifu);
				listView.setAdapter(adapterTongzhi);
			} else {
				adapterTongzhi.notifyDataSetChanged();
			}

		} else {
			showToast(context, jsonObject.getJSONObject("error").getString("msg"));

		}
	}

	private void getOffLineata(int version, String url) {
		// The offline service is started whenever the stored offline version differs from the
		// server's.
		int offLineVersion = loginPreference.getGloaleOffLineVersion();
		if (offLineVersion != version) {
			MainActivity.getInstance().startOffLineService(version, url);
		}
	}

	/**
	 * Fetches v2/config/system only when the stored config version differs from the server's, and
	 * stores the reply under the new version only if its error.code is 0. A failed fetch keeps the
	 * old version, so the next page load checks again.
	 */
	private void getConfigData(final int version) {
		int confi_version = loginPreference.getGloaleConfigVersion();
		if (confi_version != version) {
			RequestParams params = new RequestParams();
			String url = "v2/config/system";
			CMHttpClient.getInstance().post(url, params, new CMHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody));
						int code = jsonObject.getJSONObject("error").getInt("code");
						if (code == 0) {
							loginPreference.setGloaleConfig(version, jsonObject.toString());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	private void initView() {
		// The back button is handled in onClick.
		view.findViewById(R.id.ivABack).setOnClickListener(this);

		listView = (PullToRefreshListView) view.findViewById(R.id.lvListRemenzixun);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The header and adapter are set up before the listener, because pull down calls
		// notifyDataSetChanged on the adapter.
		addRenmenHeaderView();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the list and resetting the counter makes the next request page 1, which
				// also rebuilds the header. Offline, both are kept.
				if (AppTools.isNetConnected(context)) {
					if (null != carHuifu) {
						carHuifu.clear();
						adapterTongzhi.notifyDataSetChanged();
					}
					indexHuifuPage = 0;
				}
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With has_next false, only the refresh indicator is closed, 200 ms later, and the
				// no-data toast is shown.
				if (hasNextTouxiao) {
					getData();
				} else {
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
							showToast(context, "暂无数据");
						}
					}, 200);
				}
			}

		});
	}

	private void addRenmenHeaderView() {
		View convertView = layoutInflater.inflate(R.layout.cm_faxian_top, null);
		autoScrollViewPager = (AutoScrollViewPager) convertView.findViewById(R.id.viewPagerImages);
		circlePageIndicator = (CirclePageIndicator) convertView.findViewById(R.id.autoPageIndicator);
		// The header is added before setAdapter, the order older ListView versions require.
		listView.getRefreshableView().addHeaderView(convertView);
		carHuifu = new ArrayList<CarDetails>();
		adapterTongzhi = new CMZixunAdapter(context, carHuifu);
		listView.setAdapter(adapterTongzhi);

	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks from any other view id are ignored.
		switch (v.getId()) {
		case R.id.ivABack:
			getFragmentManager().popBackStack();
			break;

		default:
			break;
		}

	}

}
