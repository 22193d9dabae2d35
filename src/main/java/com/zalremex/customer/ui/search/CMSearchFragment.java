/*
 * Two requests share getData and configData, told apart by the url passed through: the suggest url
 * fills and shows the suggestion list, and the search url fills the result list. The keyword field
 * links them. It is set before each search, it stops later typing of the same text from asking for
 * suggestions, and it lets configData drop suggestions that arrive after a search. Which of the
 * suggestion list, result list and ask view is visible depends on the last answer handled.
 */
package com.zalremex.customer.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.HomeAdapter;
import com.zalremex.customer.base.CMDetailFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.mode.CMSearchItem;
import com.zalremex.customer.mode.CarItem;
import com.zalremex.customer.mode.CarTip;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.addquestion.CMAddquestionFragment;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.CMAlertDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches the questions: typing gives suggested titles (v2/search/suggest); the search button or
 * a suggestion gives the matching questions (v2/search), and a result opens its detail. When
 * nothing fits it offers to ask the searched text as a new question.
 */
public class CMSearchFragment extends CMDetailFragment {

	private Context context;
	private EditText etSearch;
	private ListView lvSuggest;
	private ListView lvResult;
	private View tvAsk;
	private List<String> suggests = new ArrayList<String>();
	// the text last searched; typing it again asks for no suggestions
	private String keyword = "";

	public static CMSearchFragment getInstance() {
		return new CMSearchFragment();
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		// view is the field inherited from CMDetailFragment; it is set before initView because
		// initView looks up all of its children on it.
		view = inflater.inflate(R.layout.cm_search, null);
		initView();
		return view;
	}

	private void initView() {
		context = getActivity();
		view.findViewById(R.id.tvSearch).setOnClickListener(this);
		tvAsk = view.findViewById(R.id.tvAsk);
		tvAsk.setOnClickListener(this);
		lvResult = (ListView) view.findViewById(R.id.lvResult);
		lvSuggest = (ListView) view.findViewById(R.id.lvSuggest);
		lvSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// keyword is set before setText, so the text watcher sees the same text and asks
				// for no suggestions; only the search below runs.
				keyword = suggests.get(position);
				etSearch.setText(keyword);
				getData(Gloable.SEARCHURL, keyword);
			}
		});
		etSearch = (EditText) view.findViewById(R.id.etSearch);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text asks for nothing. For example, after a search for "brake", typing
				// "brak" asks for suggestions, but typing back to "brake" does not.
				if (!Util.isEmpty(s.toString()) && !s.toString().equals(keyword)) {
					getData(Gloable.SEARCHKEYURL, s.toString());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSearch:
			// The trimmed text becomes keyword, so the ask button later offers this same text.
			// Blank input makes keyword empty and sends no request.
			keyword = etSearch.getText().toString().trim();
			if (!Util.isEmpty(keyword)) {
				getData(Gloable.SEARCHURL, keyword);
			}
			break;
		case R.id.tvAsk:
			// A logged-out user is asked to log in first; the login screen gets the text on.
			if (Util.isEmpty(new CMLoginPreference(context).getLoginUid())) {
				CarTip carTip = new CarTip();
				carTip.setType(0);
				carTip.setContent(keyword);
				carTip.setQuestionContent(keyword);
				new CMAlertDialog(this, carTip).show();
			} else {
				// A logged-in user goes straight to the new-question screen, with keyword as its
				// content.
				CMAddquestionFragment fragment = CMAddquestionFragment.getInstance();
				Bundle bundle = new Bundle();
				bundle.putString("contentQuestion", keyword);
				fragment.setArguments(bundle);
				MainActivity.getInstance().switchContent(fragment, true);
			}
			break;
		default:
			super.onClick(v);
		}
	}

	/**
	 * url is final so the callback can pass it on to configData, which uses it to tell a
	 * suggestion answer from a search answer. A body that fails to parse is only printed.
	 */
	private void getData(final String url, String text) {
		RequestParams params = new RequestParams();
		params.put("keyword", text);
		CMHttpClient.getInstance().post(url, params, new CMHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				super.onSuccess(statusCode, headers, data);
				try {
					configData(url, new String(data));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void configData(String url, String content) throws Exception {
		JSONObject jsonObject = new JSONObject(content);
		// A nonzero error code shows the server's message and leaves all lists as they were.
		if (jsonObject.getJSONObject("error").getInt("code") != 0) {
			showToast(context, jsonObject.getJSONObject("error").getString("msg"));
			return;
		}
		JSONArray list = jsonObject.getJSONObject("data").getJSONArray("list");
		if (url.equals(Gloable.SEARCHKEYURL)) {
			// A late answer for the text already searched leaves the results shown.
			if (keyword.equals(etSearch.getText().toString().trim())) {
				return;
			}
			// The shared suggests list is refilled and a new adapter is built on it, so a
			// suggestion click reads the same positions the list shows.
			suggests.clear();
			for (int i = 0; i < list.length(); i++) {
				suggests.add(list.getString(i));
			}
			lvSuggest.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, suggests));
			lvSuggest.setVisibility(View.VISIBLE);
			lvResult.setVisibility(View.GONE);
			tvAsk.setVisibility(View.GONE);
			return;
		}
		// The results are question rows of the home feed (CMSearchItem, the asker's name and text).
		List<CarItem> items = new ArrayList<CarItem>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject question = list.getJSONObject(i);
			JSONObject user = question.getJSONObject("user_info");
			CMSearchItem item = new CMSearchItem();
			item.setId(question.getString("qid"));
			item.setTitle(question.getString("title"));
			item.setTime(question.getString("content"));
			item.setHuifu(question.getInt("answer_count") + "");
			item.setName(user.getString("username"));
			item.setAvartar(user.getString("avatar"));
			item.setUserId(user.getString("uid"));
			item.setIs_verifed(user.getInt("is_certified") + "");
			// Only certified users carry cert; its company, website and title fill the extra row
			// fields.
			if (user.getInt("is_certified") == 1) {
				item.setFenlei(user.getJSONObject("cert").getString("company"));
				item.setCarIcon(user.getJSONObject("cert").getString("website"));
				item.setUserGender(user.getJSONObject("cert").getString("title"));
			}
			List<String> tags = new ArrayList<String>();
			// An empty tags array gives the item an empty list.
			for (int m = 0; m < question.getJSONArray("tags").length(); m++) {
				tags.add(question.getJSONArray("tags").getString(m));
			}
			item.setTags(tags);
			items.add(item);
		}
		// A new result adapter is built for each search. For example, zero questions hide the
		// result list and show the ask view, while any question shows the list instead.
		lvResult.setAdapter(new HomeAdapter(context, items));
		lvSuggest.setVisibility(View.GONE);
		lvResult.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
		tvAsk.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
