package com.zalremex.common;

import com.easemob.chatuidemo.Setting;
import com.zalremex.app.baseStruct.MyApplication;
import com.zalremex.customer.sharedpreference.CMLoginPreference;

/**
 * The stored login (uid and token) and chat account, as the app's login stores them. The Hx and
 * Chat getters are the same chat account.
 */
public class UserInfo2
{
	private static final UserInfo2 instance = new UserInfo2();

	public static UserInfo2 getInstance()
	{
		return instance;
	}

	public String getUserName()
	{
		return new CMLoginPreference(MyApplication.getInstance()).getLoginUid();
	}

	public String getPassword()
	{
		return new CMLoginPreference(MyApplication.getInstance()).getTokenUid();
	}

	public String getChatUserName()
	{
		return Setting.getPreferences().getHXUserName();
	}

	public String getChatPassword()
	{
		return Setting.getPreferences().getHXPassword();
	}

	public String getHxUserName()
	{
		return getChatUserName();
	}

	public String getHxPassword()
	{
		return getChatPassword();
	}
}
