/*
 * Lists the user's partner shops through CMListFragment, with an add button that opens the car
 * picker. The picker reports back to onCMBack, which asks for that brand's shops and lets the user
 * pick one in a dialog. addPartner then posts the choice and reloads the list.
 */
package com.zalremex.customer.ui.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.CMSSSSAdapter;
import com.zalremex.customer.base.CMListFragment;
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

import java.util.List;

/**
 * My partner shops. Adding one: a car is chosen in the picker, and one of the shops for its
 * brand.
 */
public class CMSSSSListFragment extends CMListFragment {

	public CMSSSSListFragment() {
		super(R.string.my_partners, Gloable.MYSSSSURL);
	}

	public static CMSSSSListFragment getInstance() {
		return new CMSSSSListFragment();
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View v = super.createView(inflater);
		v.findViewById(R.id.adad).setVisibility(View.VISIBLE);
		// Clicks on the add button go to this fragment's onClick; other clicks fall through to the
		// parent's handling.
		v.findViewById(R.id.adad).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.adad) {
			// The picker is given this fragment, so its choice comes back through onCMBack with a
			// brand_id.
			MainActivity.getInstance().switchContent(CMAddcarFragment.getInstance(this), true);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void setList(JSONArray list) throws JSONException {
		// Shop rows are built by CMServiceFragment.toShops, the same reading the services pager
		// uses.
		lvCommon.setAdapter(new CMSSSSAdapter(this, CMServiceFragment.toShops(list)));
	}

	/** The car chosen in the picker: offers the shops of its brand to add. */
	public void onCMBack(Bundle bundle) {
		RequestParams params = new RequestParams();
		params.put("brand_id", bundle.getString("brand_id"));
		showDialog(getActivity());
		CMHttpClient.getInstance().post(Gloable.PARTNERSEARCHURL, params, new CMJsonHandler(this) {
			@Override
			protected void onData(JSONObject data) throws JSONException {
				final List<CarDetails> shops = CMServiceFragment.toShops(data.getJSONArray("list"));
				// names is filled in shop order, so the dialog index which picks the same shop in
				// shops. An empty list gives a dialog with no items.
				String[] names = new String[shops.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = shops.get(i).getTitle();
				}
				new AlertDialog.Builder(getActivity()).setTitle(R.string.add)
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								addPartner(shops.get(which).getId());
							}
						}).show();
			}
		});
	}

	/**
	 * Once the server answers with data, getData reloads the list so the new shop appears.
	 */
	private void addPartner(String id) {
		RequestParams params = new RequestParams();
		params.put("partner_id", id);
		showDialog(getActivity());
		CMHttpClient.getInstance().post(Gloable.ADDSSSSURL, params, new CMJsonHandler(this) {
			@Override
			protected void onData(JSONObject data) {
				getData();
			}
		});
	}
}
