package com.easemob.chatuidemo;

import android.app.Application;

import com.easemob.applib.controller.HXBXHelper;
import com.easemob.chat.EMChat;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Application base of the chat module: starts the chat SDK and keeps the known chat contacts.
 * A subclass hands in its chat helper with setDemoHXSDKHelper before calling onCreate.
 */
public class DemoApplication extends Application {

	private static DemoApplication instance;
	public static HXBXHelper hxSDKHelper;
	private final Map<String, User> users = new HashMap<String, User>();

	public static DemoApplication getInstance() {
		return instance;
	}

	public void setDemoHXSDKHelper(HXBXHelper helper) {
		hxSDKHelper = helper;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		EMChat.getInstance().init(this);
	}

	public void saveUser(User user) {
		users.put(user.getUsername(), user);
	}

	public User getUser(String username) {
		return users.get(username);
	}
}
