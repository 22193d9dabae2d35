package com.easemob.applib.controller;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Signs the chat account in and remembers whether that succeeded.
 */
public class HXBXHelper {

	private volatile boolean logined;

	/**
	 * Logs in on a background thread.
	 */
	public void loginThread(final String user, final String pwd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				EMChatManager.getInstance().login(user, pwd, new EMCallBack() {
					@Override
					public void onSuccess() {
						logined = true;
					}

					@Override
					public void onError(int code, String message) {
						logined = false;
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
			}
		}).start();
	}

	public boolean isLogined() {
		return logined;
	}
}
