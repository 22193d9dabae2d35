package com.zalremex.customer.ui.jishi;

import android.view.View;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.ui.other.CMOtherFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A certified technician's page: the user given by "uid" with the certification (company and
 * title), from v2/expert/info.
 */
public class CMJishiFragment extends CMOtherFragment {

	public static CMJishiFragment getInstance() {
		return new CMJishiFragment();
	}

	@Override
	protected String getUrl() {
		return "v2/expert/info";
	}

	@Override
	protected void showUser(JSONObject user) throws JSONException {
		super.showUser(user);
		JSONObject cert = user.getJSONObject("cert");
		TextView tvCert = (TextView) view.findViewById(R.id.tvCert);
		tvCert.setText(cert.getString("company") + "  " + cert.getString("title"));
		tvCert.setVisibility(View.VISIBLE);
	}
}
