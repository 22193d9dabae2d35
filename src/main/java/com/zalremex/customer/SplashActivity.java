/*
 * Launch screen that stores the channel and client version, fetches a quote URL in the background
 * and saves a WebView-based user agent. It also captures the URI of a VIEW intent as passUrl.
 * After 1500 ms its handler opens MainActivity if this version's guide was already seen, or
 * GuideActivity otherwise. It forwards passUrl to whichever screen it opens and then finishes.
 */
package com.zalremex.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.sharedpreference.CMCacheHttpPreference;
import com.zalremex.customer.sharedpreference.CMPreference;
import com.zalremex.customer.utils.CMLog;
import com.zalremex.customer.utils.Util;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {


	private CMPreference preference;
	private String passUrl = null;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = null;
			// 当前版本已看过引导页则直接进入主页
			if (preference.isFirstUse() == Integer.parseInt(preference.get_clientVersion())) {
				intent = new Intent(SplashActivity.this, MainActivity.class);
			} else {
				intent = new Intent(SplashActivity.this, GuideActivity.class);
			}
			if (!Util.isEmpty(passUrl)) {
				intent.putExtra("passUrl", passUrl);
			}
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		preference = new CMPreference(this);

		initCommonInfo();
		getBaojia();
		WebView shareWebView = (WebView) findViewById(R.id.webView);
		initWebView(shareWebView);
		// registerAppAction below still runs first: the handler was created on this thread, so the
		// message is only handled after onCreate returns, and passUrl is set by then.
		handler.sendEmptyMessageDelayed(0, 1500);
		
		registerAppAction();

	}

	@Override
	protected void onDestroy() {
		// Left with Back or recreated, this splash opens nothing.
		handler.removeMessages(0);
		super.onDestroy();
	}

	private void  initWebView(WebView shareWebView){
		WebSettings wvs = shareWebView.getSettings();
		wvs.setDomStorageEnabled(true);
		wvs.setAllowFileAccess(true);
		wvs.setAppCacheEnabled(true);
		
		String agantString = wvs.getUserAgentString();
		// The suffix is appended to the WebView's default agent and saved, so the combined string
		// can later be read from CMCacheHttpPreference.
		String userAgentSuffix = " 11/"+"chemi"+ "/" + Util.getVersionName(true);
		CMCacheHttpPreference mCMCacheHttpPreference = new CMCacheHttpPreference(this);
		mCMCacheHttpPreference.setUserAgantString(agantString + userAgentSuffix);
		CMLog.i("TAG","=========setUserAgantString======="+ mCMCacheHttpPreference.getUserAgantString());
		
		
	}
	
	private void registerAppAction() {
		passUrl = null;
		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getAction();
			if (!Util.isEmpty(action)) {
				if (Intent.ACTION_VIEW.equals(action)) {
					// The whole data URI of the intent becomes passUrl.
					passUrl = intent.getData().toString();
				}
			}
		}
	}

	protected void getBaojia() {
		String url = "insurance/config/system";
		CMHttpClient.getInstance().post(url, null, new CMHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] header, byte[] data) {
				super.onSuccess(code, header, data);

				try {
					JSONObject rsp = new JSONObject(new String(data));
					// Only a response whose error.code equals Gloable.HTTPSUCCESS updates the
					// stored quote URL from data.config.urls.baojia; a missing key throws
					// JSONException, which is logged and leaves the old value in place.
					int errorCode = rsp.getJSONObject("error").getInt("code");
					if (errorCode == Gloable.HTTPSUCCESS) {
						preference.setBaojia(rsp.getJSONObject("data").getJSONObject("config").getJSONObject("urls").getString("baojia"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initCommonInfo() {
		preference.set_Channel(Util.getChannel());
		preference.set_clientVersion(Util.getVersionCode());
	}
}
