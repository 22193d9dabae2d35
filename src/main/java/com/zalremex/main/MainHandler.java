package com.zalremex.main;

import android.os.Handler;
import android.os.Message;

import com.zalremex.customer.utils.CMLog;

/**
 * Told on the main thread how MainlActivity's push registration went: what is the answer's error
 * code, obj its message.
 */
public class MainHandler extends Handler {
	public MainHandler(MainlActivity activity) {
	}

	@Override
	public void handleMessage(Message msg) {
		CMLog.i("MainHandler", "device_register: " + msg.what + " " + msg.obj);
	}
}
