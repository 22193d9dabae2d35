package com.zalremex.net.session;

import com.easemob.chatuidemo.Setting;
import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseStruct.MyApplication;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.utils.Util;

/**
 * The login session, kept where the app keeps it: a stored login uid, and the chat account.
 */
public class SessionManager
{
	private static final SessionManager instance = new SessionManager();

	public static SessionManager getInstance()
	{
		return instance;
	}

	/** True when nobody is logged in. */
	public boolean isGuest()
	{
		return Util.isEmpty(new CMLoginPreference(MyApplication.getInstance()).getLoginUid());
	}

	/** Ends the server's session and forgets the stored login, as the me tab's logout does. */
	public void logout()
	{
		CMHttpClient.getInstance().post("v2/user/logout", new RequestParams(), new CMHttpResponseHandler());
		new CMLoginPreference(MyApplication.getInstance()).setLoginUid("");
		Setting.getPreferences().setHXUserName("");
		Setting.getPreferences().setHXPassword("");
	}
}
