package com.zalremex.net.push;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.umeng.message.UmengRegistrar;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push endpoint: registers this device's push token with the logged-in user
 * (v2/user/device_register).
 */
public class PushApi {
	private final Context context;

	public PushApi(Context context) {
		this.context = context;
	}

	/** Sends this device's current token; handler, if any, is told the answer. */
	public void request(Handler handler, Object extra) {
		uploadToken(UmengRegistrar.getRegistrationId(context), handler, extra);
	}

	/** Sends token; handler, if any, gets a message whose what is the answer's error code and obj its message. */
	public void uploadToken(String token, final Handler handler, Object extra) {
		RequestParams params = new RequestParams();
		params.put("device_token", token);
		CMHttpClient.getInstance().post("v2/user/device_register", params, new CMHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject error = new JSONObject(new String(responseBody)).getJSONObject("error");
					if (handler != null) {
						handler.obtainMessage(error.getInt("code"), error.getString("msg")).sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
