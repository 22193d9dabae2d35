package com.zalremex.customer.ui.service;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.circle_adapter.CMSssItemAdapter;
import com.zalremex.customer.base.CMDetailFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMJsonHandler;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.ui.addcar.CMAddcarFragment;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Services: the partner shops for the chosen car (all without one) in a pager whose pages call
 * the shop, show its offers, book with it or open its certification page.
 */
public class CMServiceFragment extends CMDetailFragment {

	private TextView tvCar;
	private ViewPager vpService;
	private String brandId;

	public static CMServiceFragment getInstance() {
		return new CMServiceFragment();
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.cm_service, null);
		tvCar = (TextView) v.findViewById(R.id.tvCar);
		tvCar.setOnClickListener(this);
		vpService = (ViewPager) v.findViewById(R.id.vpService);
		getData();
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvCar) {
			MainActivity.getInstance().switchContent(CMAddcarFragment.getInstance(this), true);
		} else {
			super.onClick(v);
		}
	}

	/** The car chosen in the picker: its brand's shops are shown. */
	public void onCMBack(Bundle bundle) {
		brandId = bundle.getString("brand_id");
		tvCar.setText(bundle.getString("carBrand"));
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		if (brandId != null) {
			params.put("brand_id", brandId);
		}
		showDialog(getActivity());
		CMHttpClient.getInstance().post(Gloable.SERVICEURL, params, new CMJsonHandler(this) {
			@Override
			protected void onData(JSONObject data) throws JSONException {
				vpService.setAdapter(new CMSssItemAdapter(getActivity(), toShops(data.getJSONArray("list"))));
			}
		});
	}

	/** Partner shops as CMSssItemAdapter and CMSSSSAdapter read them; qid holds my comment. */
	public static List<CarDetails> toShops(JSONArray list) throws JSONException {
		List<CarDetails> shops = new ArrayList<CarDetails>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject obj = list.getJSONObject(i);
			CarDetails shop = new CarDetails();
			shop.setId(obj.getString("id"));
			shop.setTitle(obj.getString("title"));
			shop.setDesc(obj.getString("address"));
			shop.setAvartar(obj.getString("avatar"));
			shop.setCertifacate(obj.getInt("is_certified"));
			// The pager shows time and dials category: both are the shop's telephone.
			shop.setTime(obj.getString("tel"));
			shop.setCategory(obj.getString("tel"));
			shop.setName(obj.getString("events_url"));
			shop.setProvinceName(obj.getString("province_name"));
			shop.setAcceptBook(obj.getInt("accept_appointment") == 1);
			shop.setQid(obj.optString("comment"));
			shops.add(shop);
		}
		return shops;
	}
}
