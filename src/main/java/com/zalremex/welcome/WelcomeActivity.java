/*
 * Shows the welcome layout, sets the analytics channel, enables push, and posts message 100 to
 * WelcomeHandler after 3000 ms. cancelDelayedStart removes that message so the delayed step is
 * dropped. When a username and password are both stored and the chat helper reports no login, it
 * starts the chat login with the stored chat credentials.
 */
package com.zalremex.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zalremex.app.baseActivity.MyFragmentActivity;
import com.zalremex.common.ChannelUtils;
import com.zalremex.common.UserInfo2;
import com.zalremex.customer.client.R;
import com.easemob.chatuidemo.DemoApplication;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.PushAgent;

public class WelcomeActivity extends MyFragmentActivity {
	public final String TAG = "com.moduleLogin.welcome.welcomeActivity";
	WelcomeActivity activity;
	
	/**
	 * Built in a field initializer with this activity, so it exists before onCreate runs.
	 */
	private Handler handler = new WelcomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		AnalyticsConfig.setChannel(ChannelUtils.getChannel(this));
		initWindow();
		setContentView(R.layout.cm_10_welcome);
		initPush();
		handler.sendEmptyMessageDelayed(100, 3000);
		
		if (!isLoginInfoMissing()) {
			if(!DemoApplication.hxSDKHelper.isLogined()) {
				DemoApplication.hxSDKHelper.loginThread(
						UserInfo2.getInstance().getChatUserName(),
						UserInfo2.getInstance().getChatPassword());
			}
		}
	}

	private void initPush() {
		PushAgent mPushAgent = PushAgent.getInstance(getApplication());
		mPushAgent.enable();
		mPushAgent.setDebugMode(false);
	}

	private boolean isLoginInfoMissing() {
		String password = UserInfo2.getInstance().getPassword();
		String username = UserInfo2.getInstance().getUserName();
		// TextUtils.isEmpty treats null as empty, so a missing value also counts as missing.
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(username)) {
			return true;
		}
		return false;
	}

	@Override
	public void cancelDelayedStart() {
		handler.removeMessages(100);
	}
}
