/*
 * Requests run through getData, which checks the network, shows the dialog and posts. configData
 * then chooses the parsing by which URL was asked for. The brand answer fills lvBrand. The
 * vendor-tree answer hides lvBrand, shows elvSeries and hands both the opener and brand_id to
 * CarExpandAdapter. chooseBrandID is the link between the two steps: CarbrandAdapter gets this
 * fragment as its listener.
 */
package com.zalremex.customer.ui.addcar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zalremex.customer.adapter.CarExpandAdapter;
import com.zalremex.customer.adapter.CarbrandAdapter;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.base.CMDetailFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.cminterface.ChooseBrandIdListener;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.mode.CarBanner;
import com.zalremex.customer.mode.CarBrandItem;
import com.zalremex.customer.mode.CarBrandItemData;
import com.zalremex.customer.mode.CarBrandItemTitleData;
import com.zalremex.customer.mode.CarItem;
import com.zalremex.customer.utils.AppTools;
import com.zalremex.customer.utils.Util;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The car picker: the brands (v2/car/vendor) under letter headers, then the chosen brand's makers,
 * series and models (v2/car/vendor_tree). Choosing a model pops the picker and hands the car to
 * the screen that opened it (CarExpandAdapter). A "brand_id" argument skips the brand list and
 * opens that brand with its first series expanded.
 */
public class CMAddcarFragment extends CMDetailFragment implements ChooseBrandIdListener {

	/**
	 * Taken from getActivity() in onCreate; it is used for toasts, the dialog, the network check
	 * and the adapters.
	 */
	private Context context;
	// The screen that opened the picker; it receives the chosen car.
	private BaseFragment fragment;
	/**
	 * This is null unless the arguments carry "brand_id". It only chooses the start step and is
	 * passed to CarExpandAdapter.
	 */
	private String brand_id;
	private ListView lvBrand;
	private ExpandableListView elvSeries;

	/**
	 * No arguments are set here, so a picker made this way starts at the brand list unless the
	 * caller adds "brand_id" arguments.
	 */
	public static CMAddcarFragment getInstance(BaseFragment fragment) {
		CMAddcarFragment addcarFragment = new CMAddcarFragment();
		addcarFragment.fragment = fragment;
		return addcarFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		if (getArguments() != null) {
			brand_id = getArguments().getString("brand_id");
		}
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.cm_addcar, null);
		lvBrand = (ListView) v.findViewById(R.id.lvBrand);
		elvSeries = (ExpandableListView) v.findViewById(R.id.elvSeries);
		// With a preset brand, the brand list is never loaded, and lvBrand stays empty.
		if (Util.isEmpty(brand_id)) {
			getData(Gloable.GETCARBRANDURL, null);
		} else {
			// The name and logo are not needed: chooseBrandID sends only the id.
			chooseBrandID(brand_id, null, null);
		}
		return v;
	}

	@Override
	public void chooseBrandID(String brandID, String brandName, String brandLogo) {
		RequestParams params = new RequestParams();
		params.put("brand_id", brandID);
		getData(Gloable.GETCARSERIESURL, params);
	}

	/**
	 * The url both picks the endpoint and tells configData how to parse. With no network, a toast
	 * is shown and no dialog opens.
	 */
	private void getData(final String url, RequestParams params) {
		if (!AppTools.isNetConnected(context)) {
			showToast(context, getString(R.string.net_no_open_str));
			return;
		}
		showDialog(context);
		CMHttpClient.getInstance().post(url, params, new CMHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				super.onSuccess(statusCode, headers, data);
				dismissDialog();
				try {
					// Any parse exception is only logged; whatever list was on screen stays.
					configData(url, new String(data));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
				super.onFailure(statusCode, headers, data, error);
				// On a transport failure only the dialog closes; the user gets no message.
				dismissDialog();
			}
		});
	}

	private void configData(String url, String content) throws Exception {
		JSONObject jsonObject = new JSONObject(content);
		// On any nonzero code the server's msg is shown and the views are left as they were.
		if (jsonObject.getJSONObject("error").getInt("code") != 0) {
			showToast(context, jsonObject.getJSONObject("error").getString("msg"));
			return;
		}
		JSONObject data = jsonObject.getJSONObject("data");
		List<CarItem> items = new ArrayList<CarItem>();
		// Only an exact match with the brand URL parses brands; every other url is read as the
		// vendor tree.
		if (url.equals(Gloable.GETCARBRANDURL)) {
			// The brands come sorted by first letter; a header row starts each letter.
			String letter = null;
			JSONArray list = data.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject brand = list.getJSONObject(i);
				// letter starts as null, so the first brand always gets a header. For example,
				// first_char values A, A, B give the rows A-header, brand, brand, B-header, brand.
				// An unsorted list would repeat a letter's header.
				if (!brand.getString("first_char").equals(letter)) {
					letter = brand.getString("first_char");
					CarBrandItemTitleData title = new CarBrandItemTitleData();
					title.setTitleName(letter);
					items.add(title);
				}
				CarBrandItemData item = new CarBrandItemData();
				item.setBrand_id(brand.getString("brand_id"));
				item.setBrand_name(brand.getString("name"));
				item.setBrand_url(brand.getString("logo"));
				item.setBrand_firstChar(letter);
				items.add(item);
			}
			// Only the adapter is set; lvBrand is visible and elvSeries hidden as the layout
			// defines them.
			lvBrand.setAdapter(new CarbrandAdapter(context, items, this));
			return;
		}
		// Each maker is a title row; each of its series is a group whose children are the models.
		JSONArray makers = data.getJSONArray("makers");
		for (int i = 0; i < makers.length(); i++) {
			// Each maker becomes one CarBanner row, followed by one CarBrandItem per series.
			CarBanner banner = new CarBanner();
			banner.setCarTitle(makers.getJSONObject(i).getString("name"));
			items.add(banner);
			JSONArray series = makers.getJSONObject(i).getJSONArray("series");
			for (int j = 0; j < series.length(); j++) {
				JSONObject serie = series.getJSONObject(j);
				CarBrandItem item = new CarBrandItem();
				// The brand-level id, logo and name come from data and are copied into every
				// series of every maker.
				item.setCarBrandId(data.getString("brand_id"));
				item.setCarId(serie.getString("series_id"));
				// The series name fills both brandName and seriesName.
				item.setBrandName(serie.getString("name"));
				item.setSeriesName(serie.getString("name"));
				item.setBrandUrl(data.getString("logo"));
				item.setChooseBrandCategory(data.getString("name"));
				List<CarBrandItemData> models = new ArrayList<CarBrandItemData>();
				JSONArray array = serie.getJSONArray("models");
				for (int k = 0; k < array.length(); k++) {
					CarBrandItemData model = new CarBrandItemData();
					// Models reuse the brand fields: model_id goes in brand_id and the model name
					// in brand_name, and the brand's first_char and logo are copied to each model.
					model.setBrand_id(array.getJSONObject(k).getString("model_id"));
					model.setBrand_name(array.getJSONObject(k).getString("name"));
					model.setBrand_firstChar(data.getString("first_char"));
					model.setLogoUrl(data.getString("logo"));
					models.add(model);
				}
				item.setList(models);
				items.add(item);
			}
		}
		// The brand list is hidden only when a vendor tree arrives; its adapter is kept.
		lvBrand.setVisibility(View.GONE);
		elvSeries.setVisibility(View.VISIBLE);
		elvSeries.setAdapter(new CarExpandAdapter(elvSeries, context, items, fragment, this, brand_id, false));
	}
}
