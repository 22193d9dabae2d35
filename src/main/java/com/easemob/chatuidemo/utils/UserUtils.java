package com.easemob.chatuidemo.utils;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.domain.User;

public class UserUtils {

	/**
	 * The contact saved for this chat account, or null if none was saved.
	 */
	public static User getUserInfo(String username) {
		return DemoApplication.getInstance().getUser(username);
	}
}
