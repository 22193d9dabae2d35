/*
 * Chooses between two page kinds by the url argument. A network address goes to the inherited web
 * view. Anything else is sent as partner_id, and the answer is shown as a text summary of that
 * shop.
 */
package com.zalremex.customer.ui.renzheng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMJsonHandler;
import com.zalremex.customer.ui.common.CMWebFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The certification page of the "url" it is given: a certified user's cert.website, shown as a
 * web page, or a partner shop's id (the shop pager), whose certification v2/partner/detail gives.
 */
public class CMRenzhengFragment extends CMWebFragment {

	public static CMRenzhengFragment getInstance() {
		return new CMRenzhengFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (URLUtil.isNetworkUrl(getUrl())) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		// The text view is returned at once and stays empty until the request's data arrives.
		// onData then fills it with title, label, address and telephone on four lines.
		final TextView tvDetail = new TextView(getActivity());
		tvDetail.setPadding(24, 24, 24, 24);
		RequestParams params = new RequestParams();
		params.put("partner_id", getUrl());
		showDialog(getActivity());
		CMHttpClient.getInstance().post(Gloable.RENZHENGURL, params, new CMJsonHandler(this) {
			@Override
			protected void onData(JSONObject data) throws JSONException {
				// An is_certified of 1 picks the certified label; any other value gives the plain
				// one.
				tvDetail.setText(data.getString("title") + "\n" + (data.getInt("is_certified") == 1 ? "车秘认证-4S店" : "4S店")
						+ "\n" + data.getString("address") + "\n" + data.getString("tel"));
			}
		});
		return tvDetail;
	}
}
