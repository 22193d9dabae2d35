package com.zalremex.welcome;

import android.os.Handler;
import android.os.Message;

import com.zalremex.common.CommActivity;
import com.zalremex.customer.sharedpreference.CMPreference;
import com.zalremex.customer.utils.Util;
import com.zalremex.main.MainlActivity;

/**
 * After WelcomeActivity's wait: the boot pages on the first start of this version, else the main
 * screen; then the welcome screen goes.
 */
public class WelcomeHandler extends Handler {
	private final WelcomeActivity activity;

	public WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		CMPreference preference = new CMPreference(activity);
		preference.set_clientVersion(Util.getVersionCode());
		if (preference.isFirstUse() == Integer.parseInt(preference.get_clientVersion())) {
			MainlActivity.start(activity);
		} else {
			CommActivity.startBootPage(activity);
		}
		activity.finish();
	}
}
