/*
 * Lists the user's messages through CMListFragment, using the messages title and MESSAGEURL.
 * setList maps each JSON entry to a CarDetails row for CMMessageAdapter.
 */
package com.zalremex.customer.ui.message;

import com.zalremex.customer.adapter.CMMessageAdapter;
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
 * My messages, newest first.
 */
public class CMMessageFragment extends CMListFragment {

	public CMMessageFragment() {
		// Gives the base list its title resource and the endpoint it loads from.
		super(R.string.messages, Gloable.MESSAGEURL);
	}

	public static CMMessageFragment getInstance() {
		return new CMMessageFragment();
	}

	@Override
	protected void setList(JSONArray list) throws JSONException {
		List<CarDetails> messages = new ArrayList<CarDetails>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject obj = list.getJSONObject(i);
			CarDetails message = new CarDetails();
			message.setId(obj.getString("id"));
			message.setTitle(obj.getString("title"));
			message.setDesc(obj.getString("content"));
			// The "timeline" value is used as the row's time.
			message.setTime(obj.getString("timeline"));
			// The message's url is kept in the name field.
			message.setName(obj.getString("url"));
			// The read flag is kept as an int in the certificate field.
			message.setCertifacate(obj.getInt("is_read"));
			messages.add(message);
		}
		// A new adapter replaces the old one, so each load shows only the latest messages.
		lvCommon.setAdapter(new CMMessageAdapter(this, messages));
	}
}
