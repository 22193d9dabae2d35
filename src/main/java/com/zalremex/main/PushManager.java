package com.zalremex.main;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * Turns this device's push on, which gives it the token that PushApi sends.
 */
public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void register(Context context) {
		PushAgent.getInstance(context).enable();
	}
}
