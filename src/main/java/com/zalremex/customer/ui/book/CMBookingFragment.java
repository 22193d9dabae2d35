/*
 * Booking runs in two requests. checkTime validates the form and posts partner, technician and
 * time to the time check. Only when that answers code 0 does addBooking add city, model and car to
 * the same params and post the booking. createView starts two fills that run independently: city
 * names, and technicians whose ids go in jishiIds. The car comes from the picker through onCMBack.
 * Results go through CMJsonHandler, which closes the dialog and handles errors.
 */
package com.zalremex.customer.ui.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.CMDetailFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMJsonHandler;
import com.zalremex.customer.mode.BookInfo;
import com.zalremex.customer.ui.addcar.CMAddcarFragment;
import com.zalremex.customer.utils.Util;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Maintenance booking with the shop in "bookinfo": the car from the picker, a city open for
 * bookings, one of the shop's technicians (preset when bookinfo names one) and a time, which the
 * shop checks before the appointment is added.
 */
public class CMBookingFragment extends CMDetailFragment {

	/**
	 * The arguments must carry a BookInfo under "bookinfo", or createView fails at its first line.
	 */
	private BookInfo bookInfo;
	private TextView tvCar;
	private Spinner spCity;
	private Spinner spJishi;
	private EditText etTime;
	/**
	 * This is null until the picker calls onCMBack; checkTime refuses to book without it.
	 */
	private Bundle car;
	/**
	 * Technician ids, aligned by position with spJishi's entries.
	 */
	private List<String> jishiIds = new ArrayList<String>();

	public static CMBookingFragment getInstance() {
		return new CMBookingFragment();
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		bookInfo = (BookInfo) getArguments().getSerializable("bookinfo");
		View v = inflater.inflate(R.layout.cm_booking, null);
		v.findViewById(R.id.btYuyue).setOnClickListener(this);
		((TextView) v.findViewById(R.id.tvCompany)).setText(bookInfo.getCompany());
		tvCar = (TextView) v.findViewById(R.id.tvCar);
		tvCar.setOnClickListener(this);
		spCity = (Spinner) v.findViewById(R.id.spCity);
		spJishi = (Spinner) v.findViewById(R.id.spJishi);
		etTime = (EditText) v.findViewById(R.id.etTime);
		// The city spinner gets a throwaway id list, so its fill adds no ids anywhere.
		fill(Gloable.YUYUECITYURL, "province", bookInfo.getCompany_province_name(), spCity, new ArrayList<String>());
		fill(Gloable.YUYUEZHUANJIA, "partner_id", bookInfo.getCompanyId(), spJishi, jishiIds);
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvCar) {
			MainActivity.getInstance().switchContent(CMAddcarFragment.getInstance(this), true);
		} else if (v.getId() == R.id.btYuyue) {
			checkTime();
		} else {
			super.onClick(v);
		}
	}

	/** The car chosen in the picker. */
	public void onCMBack(Bundle bundle) {
		car = bundle;
		tvCar.setText(bundle.getString("carBrand"));
	}

	/** Fills spinner from url's data.list: names, or technicians whose ids go to ids. */
	private void fill(String url, String key, String value, final Spinner spinner, final List<String> ids) {
		RequestParams params = new RequestParams();
		params.put(key, value);
		CMHttpClient.getInstance().post(url, params, new CMJsonHandler(this) {
			@Override
			protected void onData(JSONObject data) throws JSONException {
				JSONArray list = data.getJSONArray("list");
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < list.length(); i++) {
					// optJSONObject gives null for a plain string entry, which then becomes a name
					// with no id. ids match spinner positions only when every entry is an object.
					JSONObject item = list.optJSONObject(i);
					names.add(item == null ? list.getString(i) : item.getString("name"));
					if (item != null) {
						ids.add(item.getString("id"));
					}
				}
				spinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names));
				// indexOf compares with equals and gives -1 when the preset technician is missing
				// or ids is empty, as for cities, so max picks 0. For example, ids ["7","9"] with
				// tecinfo "9" selects 1.
				spinner.setSelection(Math.max(0, ids.indexOf(bookInfo.getTecinfo_id())));
			}
		});
	}

	/** Asks the shop whether the time is free, then books it. */
	private void checkTime() {
		String time = etTime.getText().toString().trim();
		if (car == null) {
			showToast(getActivity(), "请选择车型");
			return;
		}
		// getSelectedItem is null while a spinner is still empty, for example before its fill has
		// answered.
		if (Util.isEmpty(time) || spCity.getSelectedItem() == null || spJishi.getSelectedItem() == null) {
			showToast(getActivity(), "请选择城市、技师和预约时间");
			return;
		}
		// Final so the check's handler can pass these same params on to addBooking.
		final RequestParams params = new RequestParams();
		params.put("partner_id", bookInfo.getCompanyId());
		// This relies on jishiIds being aligned with the spinner positions.
		params.put("technician_id", jishiIds.get(spJishi.getSelectedItemPosition()));
		params.put("time", time);
		showDialog(getActivity());
		CMHttpClient.getInstance().post(Gloable.CHECKTIMEURL, params, new CMJsonHandler(this) {
			@Override
			protected void onData(JSONObject data) {
				// Reached only when the time check answers code 0; any other code shows the
				// server's msg through CMJsonHandler.
				addBooking(params);
			}
		});
	}

	private void addBooking(RequestParams params) {
		// Adds city, model and car text to the partner, technician and time already in params.
		params.put("city", (String) spCity.getSelectedItem());
		params.put("model_id", car.getString("model_id"));
		params.put("car", tvCar.getText().toString());
		showDialog(getActivity());
		CMHttpClient.getInstance().post(Gloable.ADDYUYUEURL, params, new CMJsonHandler(this) {
			@Override
			protected void onData(JSONObject data) {
				showToast(getActivity(), "预约成功");
				// Popping first makes the bookings list take this screen's place instead of
				// stacking above it.
				getFragmentManager().popBackStack();
				MainActivity.getInstance().switchContent(CMBookingsFragment.getInstance(), true);
			}
		});
	}
}
