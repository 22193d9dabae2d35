/*
 * Shows a pull-to-refresh list of insurance questions: the recommended list or the latest list,
 * chosen by the "index" argument read in onCreate. A pull-down clears the list and the page
 * counter and requests page 0. A pull-up requests the next page only when the last response
 * suggested more. getData posts the request, guarded by a synchronized loading flag, and
 * configData turns the JSON into CMSearchItem or CarDetails rows, skipping question ids the
 * previous response already returned. Refresh, load-more and parsing share the remembered id list,
 * the page counter and the hasNextTuijian flag.
 */
package com.zalremex.customer.ui.answerquestion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.CMFaxianAdapter;
import com.zalremex.customer.adapter.CMTuijianAdapter;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.mode.CMSearchItem;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.utils.AppTools;
import com.zalremex.customer.utils.CMLog;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshBase;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clicks are handled only for the menu icon.
 */
public class CMAnswerquestionFragment extends BaseFragment implements View.OnClickListener {
	
	private View view = null;
	/**
	 * Rows for the recommended list (indexChoose 0); created lazily and cleared on each pull-down.
	 */
	private List<CMSearchItem> carTuijian = null;
	/**
	 * Rows for the latest list (any other indexChoose), handled the same way as carTuijian.
	 */
	private List<CarDetails> carAll = null;
	private PullToRefreshListView lvListTuijian;
	/**
	 * Question ids from the most recent successful response, whichever list is shown. configData
	 * compares the next response with it to drop repeats and to decide whether more pages exist.
	 */
	private List<String> tempCarTuijian = null;
	/**
	 * 当前页面类型 如果是0 热门问题 否则 问题大厅
	 */
	private int indexChoose;
	//当前请求到第几页
	private int indexTuijianPage = 0;
	private Context context;
	private CMTuijianAdapter adapterTuijian = null;
	private CMFaxianAdapter adapterCar = null;
	/**
	 * 加载中
	 */
	private boolean isLoading = false;
	/**
	 * Synchronized, so getData and the response callbacks see the same value. While it is true,
	 * getData starts no second request.
	 */
	public synchronized boolean isLoading() {
		return isLoading;
	}

	public synchronized void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	/**
	 * Set by configData. It is true after the first page of a refresh, and afterwards only when
	 * the newest page was non-empty and still left some previous id unreturned. getPullUpData
	 * checks it before asking for another page.
	 */
	private boolean hasNextTuijian = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("index")) {
				// Without an "index" argument, indexChoose stays 0 and the recommended list is
				// shown.
				indexChoose = bundle.getInt("index");
			}
		}
	}
	
	@Override
	public void onResume() {
		MobclickAgent.onPageStart("QuestionAndAnswer");
		// Each time the page becomes visible, it calls MainActivity.hideTableView(true, 0) and
		// records this fragment in MainActivity.mContent.
		MainActivity.getInstance().hideTableView(true, 0);
		MainActivity.getInstance().mContent = this;
		super.onResume();
	}
	
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("QuestionAndAnswer");
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept for the fragment's lifetime. On re-creation it must be
		// detached from its old parent, if it still has one, because Android refuses to add a view that already has
		// one.
		if (view == null) {
			view = inflater.inflate(R.layout.cm_anser_question, null);
			initView();
		} else if (view.getParent() != null) {
			((ViewGroup)view.getParent()).removeView(view);
		}
		return view;
	}
	
	private void initView() {
		view.findViewById(R.id.ivMenu).setOnClickListener(this);
		TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		tvTitle.setVisibility(View.VISIBLE);
		// The title uses the same indexChoose test as the request URL and the parser, so title,
		// endpoint and row type match.
		if (indexChoose == 0) {
			tvTitle.setText(getString(R.string.remenwenti));
		} else {
			tvTitle.setText(getString(R.string.wentihall));
		}
		lvListTuijian = (PullToRefreshListView) view.findViewById(R.id.lvListTuijian);
		// BOTH enables pull-down (refresh) and pull-up (load more), which the listener below
		// routes.
		lvListTuijian.setMode(PullToRefreshBase.Mode.BOTH);
		lvListTuijian.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
					getPullDownData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getPullUpData();
			}
		});
		// The first page loads as soon as the view is built; initView runs only when a new view is
		// inflated.
		getPullDownData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivMenu:
			// The menu icon closes this screen by popping the fragment back stack.
			getFragmentManager().popBackStack();
			break;
		}
	}
	
	/**
	 * 下拉刷新
	 */
	protected void getPullDownData() {
		// Only the current mode's list is cleared. The adapter is notified at once, so the old
		// rows disappear before the new page arrives.
		if (indexChoose == 0) {
			if (carTuijian == null)
				carTuijian = new ArrayList<CMSearchItem>();
			carTuijian.clear();
			if (adapterTuijian != null)
				adapterTuijian.notifyDataSetChanged();
		} else {
			if (carAll == null)
				carAll = new ArrayList<CarDetails>();
			carAll.clear();
			if (adapterCar != null)
				adapterCar.notifyDataSetChanged();
		}
		if (tempCarTuijian == null) {
			tempCarTuijian = new ArrayList<String>();
		}
		tempCarTuijian.clear();
		// The remembered ids are cleared, so configData treats the coming response as a first
		// page. getData(false) then decrements the page to -1 and clamps it back to 0.
		indexTuijianPage = 0;
		getData(false);
	}
	
	/**
	 * 上拉加载更多
	 */
	protected void getPullUpData() {
		// With no further page, no request will close the pull-up indicator, so it is closed here
		// after 200 ms and a toast is shown.
		if(hasNextTuijian){
			getData(true);
		}else{
			lvListTuijian.postDelayed(new Runnable() {
				@Override
				public void run() {
					lvListTuijian.onRefreshComplete();
					showToast(context,"暂无数据");
				}
			}, 200);
		}
	}
	
	private void getData(final boolean isPullUp) {
		// Returns before the loading flag is set, so a later pull can still start a request; the
		// pull is ended here, as no response will end it.
		if (!AppTools.isNetConnected(context)) {
			Toast.makeText(context, getString(R.string.net_no_open_str), Toast.LENGTH_SHORT).show();
			lvListTuijian.onRefreshComplete();
			return;
		}
		// A pull made while a request is in flight is dropped. The running request's callback
		// closes the list's refresh indicator.
		if (isLoading()) {
			return;
		}
		setLoading(true);
		RequestParams params = new RequestParams();
		String url;
		if (indexChoose == 0) {
			url = "insurance/question/recommend";
		} else {
			url = "insurance/question/latest";
		}

		// Example: from page 2 a pull-up sends page 3; a pull-down after the reset computes 0 - 1
		// = -1, which the clamp below turns into 0.
		if(isPullUp){
			indexTuijianPage ++;
		}else{
			indexTuijianPage --;
		}
		if(indexTuijianPage < 0){
			indexTuijianPage = 0;
		}
		params.put("page", indexTuijianPage);
		
		// The progress dialog stays up for the whole request and both callbacks dismiss it.
		showDialog(context);
		CMLog.i("TAG", "========params===========" + params.toString());
		CMHttpClient.getInstance().post(url, params, new CMHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					lvListTuijian.onRefreshComplete();
					// The flag and the dialog are cleared before parsing, so a parse error, caught
					// and logged below, still leaves the next pull able to start a request.
					setLoading(false);
					dismissDialog();
					configData(new String(responseBody));
				} catch (Exception e) {
					e.printStackTrace();
					CMLog.i("TAG", "=====Exception=======" + e.getLocalizedMessage());
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				setLoading(false);
				// The failed page is asked for again by the next pull-up.
				if (isPullUp) {
					indexTuijianPage --;
				}
				lvListTuijian.onRefreshComplete();
				dismissDialog();
			}
		});
	}
	
	/**
	 * 设置发现查询回来的数据
	 * @param message
	 */
	private void configData(String message) throws Exception {
		CMLog.i("TAG", "====message====configData=======" + message);
		JSONObject jsonObject = new JSONObject(message);
		// Each response needs error.code: 0 means success, and any other value shows error.msg. A
		// missing field throws, and onSuccess catches it.
		int code = jsonObject.getJSONObject("error").getInt("code");
		if (code == 0) {
			JSONObject dataObject = jsonObject.getJSONObject("data");
			if (indexChoose == 0) {
				if (carTuijian == null)
					carTuijian = new ArrayList<CMSearchItem>();
				// isFirst is true when the list is empty, as it is right after a pull-down.
				boolean isFirst = false;
				// 如果是刷新 
				if(carTuijian.size() == 0){
					isFirst = true;
				}
				// previousQids takes the previous response's ids. Each id returned again is removed
				// from it and not added twice. Example: previous a,b,c and new a,b,c empties it, so
				// there is no next page. New d,e leaves a,b,c, so there is one; an empty page has none.
				List<String> previousQids = new ArrayList<String>();
				if (tempCarTuijian == null) {
					tempCarTuijian = new ArrayList<String>();
				} else {
					previousQids.addAll(tempCarTuijian);
					tempCarTuijian.clear();
				}
				JSONArray jsonArray = dataObject.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject questionObject = jsonArray.getJSONObject(i);
					String qid = questionObject.getString("qid");
					// Every returned id is remembered, repeats included, so the next page is
					// compared with this whole response.
					tempCarTuijian.add(qid);
					if (previousQids.contains(qid)) {
						previousQids.remove(qid);
					} else {
						CMSearchItem cmSearchItem = new CMSearchItem();
						JSONObject objectAnswer = questionObject.getJSONObject("answer");
						JSONObject jsonObjectUser = objectAnswer.getJSONObject("user_info");
						cmSearchItem.setAvartar(jsonObjectUser.getString("avatar"));
						cmSearchItem.setName(jsonObjectUser.getString("username"));
						cmSearchItem.setIs_verifed(jsonObjectUser.getInt("is_certified") + "");
						cmSearchItem.setUserId(jsonObjectUser.getString("uid"));
						cmSearchItem.setId(qid);
						cmSearchItem.setHuifu(questionObject.getInt("answer_count") + "");
						cmSearchItem.setTitle(questionObject.getString("title"));
						cmSearchItem.setTime(objectAnswer.getString("content"));	
						// Only certified users (is_certified 1) are read for a cert object. Its
						// company, website and title go into the fenlei, carIcon and userGender
						// fields.
						if (Integer.parseInt(cmSearchItem.getIs_verifed()) == 1) {
							cmSearchItem.setFenlei(jsonObjectUser.getJSONObject("cert").getString("company"));
							cmSearchItem.setCarIcon(jsonObjectUser.getJSONObject("cert").getString("website"));
							cmSearchItem.setUserGender(jsonObjectUser.getJSONObject("cert").getString("title"));
						}
						List<String> list = new ArrayList<String>();
						JSONArray tagsArray = questionObject.getJSONArray("tags");
						for (int m = 0; m < tagsArray.length(); m ++) {
							list.add(tagsArray.get(m).toString());
						}
						cmSearchItem.setTags(list);
						carTuijian.add(cmSearchItem);
					}
				}
				// A first page always assumes more pages follow. A later page needs at least one
				// entry and at least one previous id that was not repeated.
				if(isFirst){
					hasNextTuijian = true;
				}else{
					hasNextTuijian = jsonArray.length() > 0 && hasNext(previousQids);
					if(!hasNextTuijian){
						showToast(context, getString(R.string.nomoredata));
					}
				}
				// The adapter is created once, with carTuijian, and bound to the list; later pages
				// only notify it.
				if (adapterTuijian == null) {
					adapterTuijian = new CMTuijianAdapter(this, carTuijian);
					lvListTuijian.setAdapter(adapterTuijian);
				} else {
					adapterTuijian.notifyDataSetChanged();
				}
			} else {
				if (carAll == null)
					carAll = new ArrayList<CarDetails>();
				boolean isFirst = false;
				// 如果是刷新 
				if(carAll.size() == 0){
					isFirst = true;
				}
				// This branch relies on tempCarTuijian being non-null. getPullDownData creates it
				// before the first request, and a pull-up only follows a successful refresh.
				List<String> previousQids = new ArrayList<String>();
				previousQids.addAll(tempCarTuijian);
				tempCarTuijian.clear();
				// The latest list sits under "questions" rather than "list". Each question carries
				// its own user_info instead of an answer's.
				JSONArray jsonArray = dataObject.getJSONArray("questions");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject questionObject = jsonArray.getJSONObject(i);
					String qid = questionObject.getString("qid");
					tempCarTuijian.add(qid);
					if (previousQids.contains(qid)) {
						previousQids.remove(qid);
					} else {
						JSONObject objectUser = questionObject.getJSONObject("user_info");
						CarDetails answer = new CarDetails();
						answer.setQid(qid);
						answer.setId(objectUser.getString("uid"));
						answer.setName(objectUser.getString("username"));
						answer.setTime(questionObject.getString("timeline"));
						JSONArray array = questionObject.getJSONArray("tags");
						List<String> list = new ArrayList<String>();
						for (int j=0; j<array.length(); j++) {
							list.add(array.get(j).toString());
						}
						answer.setListTags(list);
						// The answer count is stored as the row's category string.
						answer.setCategory(questionObject.getString("answer_count"));
						answer.setTitle(questionObject.getString("title"));
						answer.setDesc(questionObject.getString("content"));
						answer.setCertifacate(objectUser.getInt("is_certified"));
						answer.setAvartar(objectUser.getString("avatar"));
						carAll.add(answer);
					}
				}
				if(isFirst){
					hasNextTuijian = true;
				}else{
					hasNextTuijian = jsonArray.length() > 0 && hasNext(previousQids);
					if(!hasNextTuijian){
						showToast(context,getString(R.string.nomoredata));
					}
				}
				if (adapterCar == null) {
					// Unlike the recommended adapter, this one also receives indexChoose.
					adapterCar = new CMFaxianAdapter(this, carAll, indexChoose);
					lvListTuijian.setAdapter(adapterCar);
				} else {
					adapterCar.notifyDataSetChanged();
				}
			}
		} else {
			showToast(context, jsonObject.getJSONObject("error").getString("msg"));
			// If the session has expired and the host is MainActivity, the login fragment, built
			// with this fragment, replaces this screen.
			if (code == Gloable.SESSION_EXPIRE) {
				if (context instanceof MainActivity) {
					CMLoginFragment fragment = CMLoginFragment.getInstance(this);
					((MainActivity) context).switchContent(fragment, true);
				}
			}
		}
	}

	
	/**
	 * True when some ids from the previous response were not returned again. Example: previous a,b
	 * and new b,c leaves a, so it returns true.
	 */
	private boolean hasNext(List<String> carQids){
		return carQids.size()>0;
	}
	
	/**
	 * Returns a new fragment with no arguments, so it opens on the recommended list unless an
	 * "index" argument is set.
	 */
	public static CMAnswerquestionFragment getInstance() {
		return new CMAnswerquestionFragment();
	}
}
