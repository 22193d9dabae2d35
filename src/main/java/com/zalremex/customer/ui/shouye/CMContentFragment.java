/*
 * Builds one mixed list for HomeAdapter from a single home request. A banner item comes first,
 * then a search-style item for each hot question carrying its best answer, then a question item
 * for each newest question. carItems is owned here and shared with the adapter, so configData
 * clears and refills it in place and then notifies the adapter rather than replacing it. The
 * choose-car, search and message buttons each open a screen through MainActivity. The picker's
 * choice is only stored, to be shown when the view is made again.
 */
package com.zalremex.customer.ui.shouye;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.HomeAdapter;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.mode.CMSearchItem;
import com.zalremex.customer.mode.CarBanner;
import com.zalremex.customer.mode.CarBrandItem;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.mode.CarItem;
import com.zalremex.customer.ui.addcar.CMAddcarFragment;
import com.zalremex.customer.ui.message.CMMessageFragment;
import com.zalremex.customer.ui.search.CMSearchFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: the banner with the question hall and topic entries, the hot questions with their
 * best answer and the newest questions (insurance/home); choose car, search and messages above.
 */
public class CMContentFragment extends BaseFragment implements View.OnClickListener {
	private Context context;
	/**
	 * The adapter reads this list directly, so it must be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<CarItem> carItems = new ArrayList<CarItem>();
	private HomeAdapter adapter;
	/** The car chosen in the picker, shown on the choose-car button. */
	private String carName;

	public static CMContentFragment getInstance() {
		return new CMContentFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.cm_shouye, null);
		TextView tvCar = (TextView) view.findViewById(R.id.tvCar);
		// Until a car has been chosen, the button keeps its layout text.
		if (carName != null) {
			tvCar.setText(carName);
		}
		tvCar.setOnClickListener(this);
		view.findViewById(R.id.tvSearch).setOnClickListener(this);
		view.findViewById(R.id.tvMessage).setOnClickListener(this);
		adapter = new HomeAdapter(context, carItems);
		((ListView) view.findViewById(R.id.lvShouye)).setAdapter(adapter);
		getData();
		return view;
	}

	@Override
	public void onResume() {
		// Each resume records this fragment as MainActivity's mContent and calls
		// hideTableView(false, 0). The analytics page start pairs with the page end in onPause
		// under the same name.
		MainActivity.getInstance().mContent = this;
		MainActivity.getInstance().hideTableView(false, 0);
		MobclickAgent.onPageStart("Shouye");
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("Shouye");
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		BaseFragment fragment;
		switch (v.getId()) {
		case R.id.tvCar:
			fragment = CMAddcarFragment.getInstance(this);
			break;
		case R.id.tvSearch:
			fragment = CMSearchFragment.getInstance();
			break;
		// Any click not on the car or search button, here the message button, opens the message
		// list.
		default:
			fragment = CMMessageFragment.getInstance();
			break;
		}
		MainActivity.getInstance().switchContent(fragment, true);
	}

	/** The car picker's choice; the view shows it when it is created again. */
	public void onCMBack(Bundle bundle) {
		carName = bundle.getString("carBrand");
	}

	/**
	 * The progress dialog is dismissed on both success and failure. A body that is not JSON is
	 * only printed and leaves the list as it was.
	 */
	private void getData() {
		showDialog(context);
		CMHttpClient.getInstance().post(Gloable.SHOUYEURL, null, new CMHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				dismissDialog();
				try {
					configData(new JSONObject(new String(responseBody)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dismissDialog();
			}
		});
	}

	private void configData(JSONObject jsonObject) throws JSONException {
		// The error check comes before clearing, so a server error keeps the items already shown
		// and only shows its message.
		if (jsonObject.getJSONObject("error").getInt("code") != 0) {
			showToast(context, jsonObject.getJSONObject("error").getString("msg"));
			return;
		}
		JSONObject data = jsonObject.getJSONObject("data");
		carItems.clear();
		List<CarBrandItem> ads = new ArrayList<CarBrandItem>();
		JSONArray array = data.getJSONArray("banner");
		for (int i = 0; i < array.length(); i++) {
			CarBrandItem item = new CarBrandItem();
			// Banner fields go into CarBrandItem's brand fields: image as brandUrl, protocol as
			// brandName, title as carId.
			item.setBrandUrl(array.getJSONObject(i).getString("image"));
			item.setBrandName(array.getJSONObject(i).getString("protocol"));
			item.setCarId(array.getJSONObject(i).getString("title"));
			ads.add(item);
		}
		CarBanner banner = new CarBanner();
		banner.setCarBrandItems(ads);
		// The banner is always the first item and is added even when the banner array is empty.
		carItems.add(banner);
		// Hot questions with their best answer, read as the question hall's hot list reads them.
		array = data.getJSONArray("recommend");
		for (int i = 0; i < array.length(); i++) {
			JSONObject question = array.getJSONObject(i);
			// Each hot question must carry an answer with user_info; the answer's content fills
			// the time field and its author fills the user fields.
			JSONObject answer = question.getJSONObject("answer");
			JSONObject user = answer.getJSONObject("user_info");
			CMSearchItem item = new CMSearchItem();
			item.setId(question.getString("qid"));
			item.setTitle(question.getString("title"));
			item.setHuifu(question.getInt("answer_count") + "");
			item.setTags(tags(question));
			item.setTime(answer.getString("content"));
			item.setAvartar(user.getString("avatar"));
			item.setName(user.getString("username"));
			item.setUserId(user.getString("uid"));
			item.setIs_verifed(user.getInt("is_certified") + "");
			if (user.getInt("is_certified") == 1) {
				item.setUserGender(user.getJSONObject("cert").getString("title"));
				item.setFenlei(user.getJSONObject("cert").getString("company"));
				item.setCarIcon(user.getJSONObject("cert").getString("website"));
			}
			carItems.add(item);
		}
		// The newest questions, read as the question hall reads them.
		array = data.getJSONArray("questions");
		for (int i = 0; i < array.length(); i++) {
			JSONObject question = array.getJSONObject(i);
			JSONObject user = question.getJSONObject("user_info");
			CarDetails car = new CarDetails();
			// For the newest questions, the qid goes in qid and the asker's uid goes in id;
			// answer_count is kept in its string form in category.
			car.setQid(question.getString("qid"));
			car.setTitle(question.getString("title"));
			car.setDesc(question.getString("content"));
			car.setTime(question.getString("timeline"));
			car.setCategory(question.getString("answer_count"));
			car.setListTags(tags(question));
			car.setId(user.getString("uid"));
			car.setName(user.getString("username"));
			car.setAvartar(user.getString("avatar"));
			car.setCertifacate(user.getInt("is_certified"));
			carItems.add(car);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the question's tags array into strings in order. An empty array gives an empty list,
	 * and a missing one throws.
	 */
	private static List<String> tags(JSONObject question) throws JSONException {
		List<String> list = new ArrayList<String>();
		JSONArray array = question.getJSONArray("tags");
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}
}
