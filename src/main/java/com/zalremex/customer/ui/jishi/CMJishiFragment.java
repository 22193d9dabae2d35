/*
 * Shows a technician's page: the user page of CMOtherFragment, loaded from JISHIURL instead, with
 * a certification line added. When the data has a partner entry, a book button appears. Its click
 * builds a BookInfo from the partner and user data and opens CMBookingFragment.
 */
package com.zalremex.customer.ui.jishi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.mode.BookInfo;
import com.zalremex.customer.ui.book.CMBookingFragment;
import com.zalremex.customer.ui.other.CMOtherFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A certified technician's page: the user given by "uid" with the certification (company and
 * title), from v2/expert/info; a technician of a partner shop can be booked there (预约).
 */
public class CMJishiFragment extends CMOtherFragment {

	public static CMJishiFragment getInstance() {
		return new CMJishiFragment();
	}

	@Override
	protected String getUrl() {
		// Replaces the endpoint the inherited getData posts to; the uid parameter is still added
		// as before.
		return Gloable.JISHIURL;
	}

	@Override
	protected void showUser(JSONObject user) throws JSONException {
		// The parent stores the user and fills the name and avatar first, so a missing "cert"
		// still leaves those shown. The JSONException is caught in the parent's response handler.
		super.showUser(user);
		JSONObject cert = user.getJSONObject("cert");
		TextView tvCert = (TextView) view.findViewById(R.id.tvCert);
		// Company and title are joined by two spaces.
		tvCert.setText(cert.getString("company") + "  " + cert.getString("title"));
		tvCert.setVisibility(View.VISIBLE);
		// tvBook gets its listener only when "partner" exists, so a click on it can only reach
		// onClick after showUser has seen a partner.
		if (user.has("partner")) {
			view.findViewById(R.id.tvBook).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tvBook).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Every other id goes to the parent's back and list handling.
		if (v.getId() != R.id.tvBook) {
			super.onClick(v);
			return;
		}
		MobclickAgent.onEvent(context, Gloable.ONCLICKJISHIBOOK);
		// Not null here: user was set by showUser, which wired this button only when "partner" was
		// present.
		JSONObject partner = user.optJSONObject("partner");
		BookInfo info = new BookInfo();
		// The technician id comes from the partner object, while the name comes from the user.
		info.setTecinfo_id(partner.optString("technician_id"));
		info.setTecinfo_name(user.optString("username"));
		info.setCompany(partner.optString("title"));
		info.setCompanyId(partner.optString("id"));
		info.setCompany_province_name(partner.optString("province_name"));
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookinfo", info);
		CMBookingFragment booking = CMBookingFragment.getInstance();
		// The booking screen reads this info under the key "bookinfo".
		booking.setArguments(bundle);
		((MainActivity) context).switchContent(booking, true);
	}
}
