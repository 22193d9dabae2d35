/*
 * Logs in with a mobile number and an SMS code in two requests. btCode posts the number to
 * send_sms and shows a toast once it is sent; btLogin posts the number and the code to
 * mobile_login. Both need an 11-digit number starting with 1; if the check fails, a toast is shown
 * and nothing is sent. When login data arrives, the answer is handed to CMLoginFragment.storeLogin
 * and the activity closes.
 */
package com.zalremex.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.net.http.FieldResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: a mobile number and the SMS code sent to it log in as the app's login does (the same stored
 * login, chat account and car upload); the activity then closes.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
	private EditText etMobile;
	private EditText etCode;

	public static BaseFragment newInstance() {
		return new LoginFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cm10_login, container, false);
		etMobile = (EditText) rootView.findViewById(R.id.etMobile);
		etCode = (EditText) rootView.findViewById(R.id.etCode);
		rootView.findViewById(R.id.ivABack).setOnClickListener(this);
		rootView.findViewById(R.id.btCode).setOnClickListener(this);
		rootView.findViewById(R.id.btLogin).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The number and params are built before the branch so both requests share them; the back
		// arrow ignores them.
		String mobile = etMobile.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		if (v.getId() == R.id.ivABack) {
			getActivity().finish();
		} else if (!mobile.matches("1\\d{10}")) {
			Toast.makeText(getActivity(), mobile.isEmpty() ? R.string.cm10_login_no_mobile : R.string.cm10_login_wrong_mobile, Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.btCode) {
			CMHttpClient.getInstance().post("v2/captcha/send_sms", params, new FieldResponseHandler(this) {
				@Override
				protected void onData(FieldMap data) {
					Toast.makeText(getActivity(), R.string.cm10_login_code_sent, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			params.put("code", etCode.getText().toString().trim());
			CMHttpClient.getInstance().post("v2/user/mobile_login", params, new FieldResponseHandler(this) {
				@Override
				protected void onData(FieldMap data) {
					try {
						// The FieldMap is turned back into an org.json object through its text; if
						// that fails, the error is printed and the screen still closes.
						CMLoginFragment.storeLogin(getActivity(), new JSONObject(data.serialize()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					getActivity().finish();
				}
			});
		}
	}
}
