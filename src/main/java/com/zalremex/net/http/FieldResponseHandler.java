package com.zalremex.net.http;

import android.app.Activity;
import android.widget.Toast;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.json.fields.FieldParser;
import com.zalremex.json.fields.FieldValue;
import com.zalremex.login.LoginActivity;

import org.apache.http.Header;

/**
 * Answer of a request of the other version's screens, read as fields: "data" goes to onData when
 * error.code is 0; an expired session forgets the stored login and opens the login screen, any
 * other code shows error.msg. A screen that has left gets nothing.
 */
public abstract class FieldResponseHandler extends CMHttpResponseHandler
{
	private final BaseFragment fragment;

	public FieldResponseHandler(BaseFragment fragment)
	{
		this.fragment = fragment;
	}

	protected abstract void onData(FieldMap data);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		super.onSuccess(statusCode, headers, responseBody);
		Activity activity = fragment.getActivity();
		FieldValue answer = FieldParser.parse(new String(responseBody));
		if (activity == null || !(answer instanceof FieldMap))
			return;
		FieldMap error = ((FieldMap) answer).getMap("error");
		long code = error.getLong("code");
		if (code == Gloable.HTTPSUCCESS)
			onData(((FieldMap) answer).getMap("data"));
		else if (code == Gloable.SESSION_EXPIRE)
		{
			new CMLoginPreference(activity).setLoginUid("");
			LoginActivity.start(activity);
		}
		else
			Toast.makeText(activity, error.getString("msg"), Toast.LENGTH_SHORT).show();
	}
}
