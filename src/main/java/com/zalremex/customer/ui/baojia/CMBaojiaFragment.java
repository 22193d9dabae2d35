package com.zalremex.customer.ui.baojia;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.sharedpreference.CMPreference;
import com.zalremex.customer.ui.common.CMWebFragment;

/**
 * The service tab: the quote page whose address SplashActivity stored from the system config.
 */
public class CMBaojiaFragment extends CMWebFragment {

	public static CMBaojiaFragment getInstance() {
		return new CMBaojiaFragment();
	}

	@Override
	protected String getUrl() {
		return new CMPreference(getActivity()).getBaojia();
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.getInstance().hideTableView(false, 2);
	}
}
