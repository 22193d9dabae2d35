/*
 * Shows a paged, pull-to-refresh list of articles below a header that holds an auto-scrolling ad
 * banner. onCreateView inflates the view once. initView then wires up the list, the header, the
 * adapter and the refresh listener, and asks for ads. getData posts the current page number to
 * insurance/article/bikan, and configData checks two version numbers from the reply's config
 * block, then appends the parsed items to the list the adapter shows. The refresh callbacks and
 * the HTTP callbacks share the page counter, the has-next flag and the loading flag; the loading
 * flag keeps a second request from starting until the first one has answered.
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
import com.zalremex.customer.ui.ads.CMCommonAds;
import com.zalremex.customer.utils.AppTools;
import com.zalremex.customer.utils.CMLog;
import com.zalremex.customer.utils.Util;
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

public class CMFaxianFragment extends BaseFragment {
	private Context context;
	private View view = null;
	private PullToRefreshListView lvListRemenzixun;
	/**
	 * Article rows for the list. They are created together with the adapter in
	 * addRenmenHeaderView, and afterwards only cleared or appended to, with each change followed
	 * by notifyDataSetChanged.
	 */
	private List<CarDetails> carHuifu = null;
	private CMZixunAdapter adapterTongzhi = null;
	private LayoutInflater layoutInflater;
	private CMLoginPreference loginPreference;
	/**
	 * Last page requested. It is 0 before any request and is incremented before each post, so the
	 * first request sends page=1; a failed request steps it back.
	 */
	private int indexHuifuPage = 0;
	private AutoScrollViewPager autoScrollViewPager;
	private CirclePageIndicator circlePageIndicator;
	/**
	 * True while an article request is out. getData sets it and both HTTP callbacks clear it,
	 * always through the synchronized accessors.
	 */
	private boolean isLoading = false;

	public synchronized boolean isLoading() {
		return isLoading;
	}

	public synchronized void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		loginPreference = new CMLoginPreference(context);
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreations, so initView and getData run once per
		// fragment instance. On later calls the cached view is detached from its old parent first,
		// because a view can have only one parent and adding it again while still attached would
		// throw.
		if (view == null) {
			view = inflater.inflate(R.layout.cm_toutiao_faxian, null);
			initView();
			getData();
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		MainActivity.getInstance().mContent = this;
		MainActivity.getInstance().hideTableView(false, 1);
		// onPageStart here and onPageEnd in onPause use the same page name, so the analytics
		// library can pair them into one page visit.
		MobclickAgent.onPageStart("Faxian");
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("Faxian");
		super.onPause();
	}

	/**
	 * Copied from has_next of the latest successful reply. It is false until a reply arrives, so
	 * an early pull up only ends the refresh.
	 */
	private boolean hasNextZixun = false;

	private void initView() {
		lvListRemenzixun = (PullToRefreshListView) view.findViewById(R.id.lvListRemenzixun);
		lvListRemenzixun.setMode(PullToRefreshBase.Mode.BOTH);
		// The header and adapter must exist before the refresh listener can fire, because the
		// pull-down handler calls notifyDataSetChanged on the adapter.
		addRenmenHeaderView();

		lvListRemenzixun.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the list and resetting the counter to 0 makes getData request page 1
				// and rebuild the list from scratch. Offline, both are kept.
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
				// When has_next is true the next page is fetched; after page 1, for example, the
				// counter moves to 2. Otherwise only the refresh indicator is closed, deferred by
				// 200 ms, and the no-data toast is shown.
				if (hasNextZixun) {
					getData();
				} else {
					lvListRemenzixun.postDelayed(new Runnable() {
						@Override
						public void run() {
							lvListRemenzixun.onRefreshComplete();
							showToast(context, "暂无数据");
						}
					}, 200);
				}
			}

		});

		// Asks for the ads of the BAOXIAN_BIKAN slot. parseCommonAds reads the array keyed by that
		// same slot index, so the two must match.
		CMCommonAds.getInstance().getCommonAds(this, new Integer[] { CMCommonAds.CommonAds.BAOXIAN_BIKAN.index });
	}

	private void addRenmenHeaderView() {
		View convertView = layoutInflater.inflate(R.layout.cm_faxian_top, null);
		autoScrollViewPager = (AutoScrollViewPager) convertView.findViewById(R.id.viewPagerImages);
		circlePageIndicator = (CirclePageIndicator) convertView.findViewById(R.id.autoPageIndicator);
		// The header is added before setAdapter, which is the order older ListView versions
		// require for header views.
		lvListRemenzixun.getRefreshableView().addHeaderView(convertView);
		carHuifu = new ArrayList<CarDetails>();
		adapterTongzhi = new CMZixunAdapter(context, carHuifu);
		lvListRemenzixun.setAdapter(adapterTongzhi);
	}

	@Override
	public void parseCommonAds(String content, List<Integer> types) {
		super.parseCommonAds(content, types);
		// Nothing changes unless the fragment is resumed, so content arriving after the user has
		// left leaves the banner as it was.
		if (isResumed()) {
			if (Util.isEmpty(content)) {
				autoScrollViewPager.setVisibility(View.GONE);
				circlePageIndicator.setVisibility(View.GONE);
			} else {
				try {
					// Reads data.ad[<slot index>] as an array, with the index turned into a string
					// key. Any missing key throws, and the catch below hides the banner and
					// indicator.
					JSONArray arrayJson = new JSONObject(content).getJSONObject("data").getJSONObject("ad").getJSONArray("" + CMCommonAds.CommonAds.BAOXIAN_BIKAN.index);
					JSONObject object = null;
					CarBrandItem item = null;
					List<CarBrandItem> items = new ArrayList<CarBrandItem>();
					// Each entry maps image to brandUrl, protocol to brandName and title to carId
					// before the list is handed to ImagePagerAdapter.
					for (int i = 0; i < arrayJson.length(); i++) {
						object = arrayJson.getJSONObject(i);
						item = new CarBrandItem();
						item.setBrandUrl(object.getString("image"));
						item.setBrandName(object.getString("protocol"));
						item.setCarId(object.getString("title"));
						items.add(item);
					}
					// An empty array hides the banner and indicator just as empty content does, so
					// no blank pager is shown.
					if(items.size() == 0){
						autoScrollViewPager.setVisibility(View.GONE);
						circlePageIndicator.setVisibility(View.GONE);
					}else{
						autoScrollViewPager.setVisibility(View.VISIBLE);
						circlePageIndicator.setVisibility(View.VISIBLE);
						// Auto-scroll is configured before it starts: interval 1500, duration
						// factor 2.0, cycling at the ends and pausing while touched. The indicator
						// is bound to the pager before startAutoScroll runs.
						ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(context, items, 0);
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
				} catch (Exception e) {
					autoScrollViewPager.setVisibility(View.GONE);
					circlePageIndicator.setVisibility(View.GONE);
				}
			}
		}
	}

	private void getData() {
		// When offline, the toast is shown and a pull's refresh ends. The page counter and the
		// loading flag are left unchanged.
		if (!AppTools.isNetConnected(context)) {
			Toast.makeText(context, getString(R.string.net_no_open_str), Toast.LENGTH_SHORT).show();
			lvListRemenzixun.onRefreshComplete();
		} else {
			// A request already in flight turns this call into a no-op, so the counter is not
			// advanced twice. The refresh indicator is closed when the earlier request answers.
			if (isLoading()) {
				return;
			}
			setLoading(true);

			RequestParams params = new RequestParams();
			// The counter moves before the post, so page always carries the page being asked for:
			// 0 becomes 1 on first load and after a pull down.
			indexHuifuPage++;
			String url = "insurance/article/bikan";
			params.put("page", indexHuifuPage);
			showDialog(context);
			CMLog.i("TAG", "========params===========" + params.toString());
			CMHttpClient.getInstance().post(url, params, new CMHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					try {
						lvListRemenzixun.onRefreshComplete();
						// The loading flag is cleared before parsing, so a parse error caught
						// below still lets the next pull start a new request.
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
					lvListRemenzixun.onRefreshComplete();
					dismissDialog();
				}

			});
		}
	}

	/**
	 * Parses one page reply. An error.code of 0 means success; any other code only shows error.msg
	 * and leaves the list, counter and has-next flag untouched. A missing key throws out to
	 * onSuccess, which only logs it.
	 */
	private void configData(String message) throws Exception {
		CMLog.i("TAG", "====message====configData=======" + message);
		JSONObject jsonObject = new JSONObject(message);
		int code = jsonObject.getJSONObject("error").getInt("code");
		if (code == 0) {
			// Both version checks run on every successful page, before the list is parsed.
			getConfigData(jsonObject.getJSONObject("config").getInt("config_version"));
			getOffLineata(jsonObject.getJSONObject("config").getInt("offline_version"), jsonObject.getJSONObject("config").getString("resource_url"));
			JSONObject dataObject = jsonObject.getJSONObject("data");
			hasNextZixun = dataObject.getBoolean("has_next");
			JSONObject object = null;
			CarDetails car = null;
			if (carHuifu == null) {
				carHuifu = new ArrayList<CarDetails>();
			}
			JSONArray array = dataObject.getJSONArray("list");
			int length = array.length();
			for (int i = 0; i < length; i++) {
				object = array.getJSONObject(i);
				car = new CarDetails();
				// Each item is stored with protocol in category, title in title, summary in desc
				// and image in time.
				car.setCategory(object.getString("protocol"));
				car.setTitle(object.getString("title"));
				car.setDesc(object.getString("summary"));
				car.setTime(object.getString("image"));
				carHuifu.add(car);
			}

			// Rows are appended, so pages pile up in request order. Because addRenmenHeaderView
			// always creates the adapter first, the else branch is the one that runs here.
			if (adapterTongzhi == null) {
				adapterTongzhi = new CMZixunAdapter(context, carHuifu);
				lvListRemenzixun.setAdapter(adapterTongzhi);
			} else {
				adapterTongzhi.notifyDataSetChanged();
			}

		} else {
			showToast(context, jsonObject.getJSONObject("error").getString("msg"));

		}
	}

	private void getOffLineata(int version, String url) {
		// The offline service is started whenever the stored offline version differs from the
		// server's, whether it is higher or lower.
		int offLineVersion = loginPreference.getGloaleOffLineVersion();
		if (offLineVersion != version) {
			MainActivity.getInstance().startOffLineService(version, url);
		}
	}

	/**
	 * Fetches v2/config/system only when the stored config version differs from the server's. The
	 * whole reply is stored under the new version only if its error.code is 0. No onFailure is
	 * overridden here, so a failed fetch keeps the old version and the next page load checks
	 * again.
	 */
	protected void getConfigData(final int version) {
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

	/**
	 * Sets no arguments, since this fragment reads none.
	 */
	public static CMFaxianFragment getInstance() {
		CMFaxianFragment fragment = new CMFaxianFragment();
		return fragment;
	}
}
