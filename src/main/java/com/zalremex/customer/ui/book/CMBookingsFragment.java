/*
 * Shows the user's bookings as a list. The title string and the bookings endpoint go to
 * CMListFragment. setList turns each entry of the JSON array it is given into a CarDetails row and
 * hands the rows to CMBookingsAdapter.
 */
package com.zalremex.customer.ui.book;

import com.zalremex.customer.adapter.CMBookingsAdapter;
import com.zalremex.customer.base.CMListFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.mode.CarDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * My appointments, newest first.
 */
public class CMBookingsFragment extends CMListFragment {

	public CMBookingsFragment() {
		// The string resource becomes the title and the URL is the endpoint this list loads from.
		super(R.string.my_bookings, Gloable.MYBOOKINGSURL);
	}

	public static CMBookingsFragment getInstance() {
		return new CMBookingsFragment();
	}

	@Override
	protected void setList(JSONArray list) throws JSONException {
		List<CarDetails> bookings = new ArrayList<CarDetails>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject obj = list.getJSONObject(i);
			CarDetails booking = new CarDetails();
			// getString throws JSONException when a key is missing, so one incomplete entry aborts
			// the whole list rather than being skipped.
			booking.setId(obj.getString("id"));
			booking.setTitle(obj.getString("company"));
			// Joins three fields into one line, e.g. "car · technician · city".
			booking.setDesc(obj.getString("car") + " · " + obj.getString("technician_name") + " · " + obj.getString("city"));
			booking.setTime(obj.getString("time"));
			// The numeric status is kept in the certificate field.
			booking.setCertifacate(obj.getInt("status"));
			bookings.add(booking);
		}
		// A new adapter replaces the old one, so a reload shows only the latest array and never
		// appends to the rows already shown.
		lvCommon.setAdapter(new CMBookingsAdapter(this, bookings));
	}
}
