/*
 * Logs the user in with a mobile number and the SMS code sent to it, or through WeChat. A WeChat
 * sign-in returns a code by broadcast, which is posted to WEIXINURL. All three requests share one
 * handler. On a successful login, storeLogin saves the account, signs in to chat, sends the push
 * token and starts the car upload. onLogin then leaves this screen, refreshes the screen that
 * opened it, and may open the ask screen.
 */
package com.zalremex.customer.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.Setting;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.UmengRegistrar;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.UploadCardService;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.base.CMDetailFragment;
import com.zalremex.customer.base.CMListFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.cminterface.OnCmbackListener;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.addquestion.CMAddquestionFragment;
import com.zalremex.customer.utils.Util;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: a mobile number with the SMS code sent to it, or WeChat. A successful login stores the
 * account, signs in to chat, registers the push token, uploads the cars kept on the device and
 * returns to the screen that opened it; from search it goes on to the ask screen.
 */
public class CMLoginFragment extends CMDetailFragment {

	private static final String WEIXIN_APP_ID = "YOUR_WX_APP_ID";

	private Context context;
	/** the screen that asked for the login; told through onCMBack, a list loads again */
	private BaseFragment from;
	private EditText etMobile;
	private EditText etCode;

	/** WXEntryActivity's broadcast: the code of a WeChat sign-in the user agreed to. */
	private final BroadcastReceiver weixinReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			// Sends the WeChat code through the same post as the SMS login, so a success also ends
			// in onLogin.
			RequestParams params = new RequestParams();
			params.put("code", intent.getStringExtra("code"));
			post(Gloable.WEIXINURL, params);
		}
	};

	/**
	 * Without a from screen, onLogin refreshes nothing after the login.
	 */
	public static CMLoginFragment getInstance() {
		return new CMLoginFragment();
	}

	public static CMLoginFragment getInstance(BaseFragment from) {
		CMLoginFragment fragment = new CMLoginFragment();
		fragment.from = from;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		IntentFilter filter = new IntentFilter(Gloable.WEIXINACTION);
		// RECEIVER_NOT_EXPORTED exists from API 33. With it, only broadcasts sent within this app
		// are delivered to the receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(weixinReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(weixinReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver stays active for the fragment's
		// whole life, not only while it is visible.
		context.unregisterReceiver(weixinReceiver);
		super.onDestroy();
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.cm_login, null);
		v.findViewById(R.id.btCode).setOnClickListener(this);
		v.findViewById(R.id.btLogin).setOnClickListener(this);
		v.findViewById(R.id.btWeixin).setOnClickListener(this);
		etMobile = (EditText) v.findViewById(R.id.etMobile);
		etCode = (EditText) v.findViewById(R.id.etCode);
		return v;
	}

	@Override
	public void onClick(View v) {
		// A fresh params object for each click, so values from an earlier request are never
		// carried over.
		RequestParams params = new RequestParams();
		switch (v.getId()) {
			case R.id.btCode:
				// Asking for a code sends only the mobile number.
				if (checkMobile(params)) {
					post(Gloable.REGISTERURL, params);
				}
				break;
			case R.id.btLogin:
				String code = etCode.getText().toString().trim();
				if (checkMobile(params)) {
					// Logging in needs both a valid number and a non-empty code; otherwise a toast
					// is shown and nothing is sent.
					if (Util.isEmpty(code)) {
						showToast(context, "请输入验证码");
					} else {
						params.put("code", code);
						post(Gloable.LOGINURL, params);
					}
				}
				break;
			case R.id.btWeixin:
				// Hands the authorization request to WeChat. The answer does not return here; it
				// arrives later through the broadcast receiver.
				IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID);
				api.registerApp(WEIXIN_APP_ID);
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				api.sendReq(req);
				break;
			default:
				// Any other click goes to CMDetailFragment.
				super.onClick(v);
		}
	}

	/** Puts the entered mobile number into params, or says what is wrong with it. */
	private boolean checkMobile(RequestParams params) {
		String mobile = etMobile.getText().toString().trim();
		if (Util.isEmpty(mobile)) {
			showToast(context, "请输入手机号码");
		} else if (!mobile.matches("1\\d{10}")) {
			showToast(context, "请输入正确的手机号码");
		} else {
			params.put("mobile", mobile);
			return true;
		}
		// Reached only after a toast has explained the problem.
		return false;
	}

	/** Sends the SMS code or logs in (any other url). */
	private void post(final String url, RequestParams params) {
		showDialog(context);
		CMHttpClient.getInstance().post(url, params, new CMHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dismissDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// The dialog is dismissed in both outcomes.
				dismissDialog();
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					JSONObject error = json.getJSONObject("error");
					// A nonzero code only shows the server's message and leaves the user on this
					// screen.
					if (error.getInt("code") != 0) {
						showToast(context, error.getString("msg"));
					} else if (url.equals(Gloable.REGISTERURL)) {
						// A successful code request only confirms the SMS; every other url is
						// treated as a login and its data is passed on.
						showToast(context, "验证码已发送");
					} else {
						onLogin(json.getJSONObject("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Stores the user logged in, signs in to chat, registers the push token and uploads the cars kept on the device. */
	public static void storeLogin(Context context, JSONObject user) throws JSONException {
		CMLoginPreference preference = new CMLoginPreference(context);
		// A non-empty login uid is what CarManagerListFragment and the other screens test to treat
		// the user as logged in.
		preference.setLoginUid(user.getString("uid"));
		// The Umeng registration id is stored as the token and sent just below.
		preference.setTokenUid(UmengRegistrar.getRegistrationId(context));
		Setting setting = Setting.getPreferences();
		setting.setHXUserName(user.getString("im_account"));
		setting.setHXPassword(user.getString("im_password"));
		setting.setUserNike(user.getString("username"));
		// Signs in to chat with the account and password just stored.
		DemoApplication.hxSDKHelper.loginThread(setting.getHXUserName(), setting.getHXPassword());

		RequestParams params = new RequestParams();
		params.put("device_token", preference.getTokenUid());
		// The response is ignored; a failed token upload does not undo the login.
		CMHttpClient.getInstance().post(Gloable.PUSHTOKENURL, params, new CMHttpResponseHandler());
		// Starts the upload of cars saved on the device while logged out.
		UploadCardService.startUploadCardService(context);
	}

	private void onLogin(JSONObject user) throws JSONException {
		// Stores the account first, so the refresh below already sees the user as logged in.
		storeLogin(context, user);
		MainActivity main = MainActivity.getInstance();
		main.getUnReadMsg();
		// Pops the login screen right away, so the screen below it is current before it is
		// refreshed or the ask screen is pushed.
		main.getFragmentManager().popBackStackImmediate();
		// An OnCmbackListener is checked before a list, so a screen that is both only gets
		// onCMBack.
		if (from instanceof OnCmbackListener) {
			((OnCmbackListener) from).onCMBack(null);
		} else if (from instanceof CMListFragment) {
			((CMListFragment) from).getData();
		}
		// Coming from search, the arguments carry "category"; the whole bundle is passed on
		// unchanged to the ask screen.
		Bundle args = getArguments();
		if (args != null && args.containsKey("category")) {
			CMAddquestionFragment ask = CMAddquestionFragment.getInstance();
			ask.setArguments(args);
			main.switchContent(ask, true);
		}
	}
}
