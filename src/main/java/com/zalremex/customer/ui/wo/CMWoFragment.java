/*
 * Builds the user tab on CMOtherFragment and changes its behaviour when logged out. Whether the
 * user is logged out is read from the stored login uid each time it is needed, never cached, so a
 * login or logout made elsewhere takes effect on the next call. Logged out, getData swaps the user
 * area for the login control, and onClick sends every tap except my cars to login. Logout clears
 * the stored uid and chat credentials only after the server answers code 0.
 */
package com.zalremex.customer.ui.wo;

import android.os.Bundle;
import android.view.View;

import com.easemob.chatuidemo.Setting;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.book.CMBookingsFragment;
import com.zalremex.customer.ui.carlist.CMCarListFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.ui.other.CMOtherFragment;
import com.zalremex.customer.ui.service.CMSSSSListFragment;
import com.zalremex.customer.utils.Util;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 (tab 3): the logged-in user (v2/user/info; an expired session opens login), my questions,
 * answers and follows, the profile, my cars, partner shops and appointments, and logout. Logged
 * out, a login control stands in the user's place and only my cars (kept on the device) opens
 * without logging in.
 */
public class CMWoFragment extends CMOtherFragment {

	/**
	 * Indexed by openList's index, so that index must be 0, 1 or 2; any other throws before the
	 * list opens.
	 */
	private static final String[] LIST_EVENTS = {Gloable.ONCLICKTIWEN, Gloable.ONCLICKANSWER, Gloable.ONCLICKGUANZHU};

	public static CMWoFragment getInstance() {
		return new CMWoFragment();
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.getInstance().hideTableView(false, 3);
	}

	@Override
	protected void openList(int index) {
		// The analytics event is sent before the parent opens the list.
		MobclickAgent.onEvent(context, LIST_EVENTS[index]);
		super.openList(index);
	}

	@Override
	protected void getData() {
		// Logged in, loading is left to CMOtherFragment; logged out, no request is made.
		if (!loggedOut()) {
			super.getData();
			return;
		}
		view.findViewById(R.id.llUser).setVisibility(View.GONE);
		view.findViewById(R.id.tvLogin).setVisibility(View.VISIBLE);
		// A tap on tvLogin reaches onClick, where the login check opens the login screen.
		view.findViewById(R.id.tvLogin).setOnClickListener(this);
	}

	private boolean loggedOut() {
		return Util.isEmpty(new CMLoginPreference(context).getLoginUid());
	}

	@Override
	public void onClick(View v) {
		// The cast needs this fragment to be hosted by MainActivity.
		MainActivity main = (MainActivity) context;
		// The check comes before the switch, so logged out, logout and the parent's clicks also
		// lead to login.
		if (v.getId() != R.id.llCar && loggedOut()) {
			main.switchContent(CMLoginFragment.getInstance(this), true);
			return;
		}
		switch (v.getId()) {
			case R.id.llProfile:
				// user stays null until the user info has loaded; a tap before then does nothing.
				if (user != null) {
					CMProfileFragment fragment = CMProfileFragment.getInstance();
					Bundle bundle = new Bundle();
					bundle.putString("user", user.toString());
					fragment.setArguments(bundle);
					main.switchContent(fragment, true);
				}
				break;
			case R.id.llCar:
				main.switchContent(CMCarListFragment.getInstance(), true);
				break;
			case R.id.llSsss:
				main.switchContent(CMSSSSListFragment.getInstance(), true);
				break;
			case R.id.llBooking:
				main.switchContent(CMBookingsFragment.getInstance(), true);
				break;
			case R.id.btLogout:
				logout();
				break;
			default:
				super.onClick(v);
		}
	}

	/** Ends the session, forgets the stored login and goes back to the home tab. */
	private void logout() {
		showDialog(context);
		CMHttpClient.getInstance().post(Gloable.LOGOUTURL, new RequestParams(), new CMHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dismissDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				dismissDialog();
				try {
					JSONObject error = new JSONObject(new String(responseBody)).getJSONObject("error");
					// A non-zero code or an unreadable body keeps the stored login unchanged.
					if (error.getInt("code") != 0) {
						showToast(context, error.getString("msg"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// An empty uid makes loggedOut() true and getData show the login control.
				new CMLoginPreference(context).setLoginUid("");
				Setting.getPreferences().setHXUserName("");
				Setting.getPreferences().setHXPassword("");
				MainActivity.getInstance().getUnReadMsg();
				// The click goes to the home tab's control, so the activity switches tabs as if
				// the user had tapped it.
				getActivity().findViewById(R.id.llShouye).performClick();
			}
		});
	}
}
