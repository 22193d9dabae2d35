package com.zalremex.app.baseActivity;

import android.app.Activity;
import android.os.Bundle;

import com.zalremex.app.baseStruct.MyApplication;

/**
 * Base of the app's activities: each one is kept in the application's activity stack while it
 * lives.
 */
public class MyBaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.fromApplication(getApplication()).registerActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		MyApplication.fromApplication(getApplication()).unregisterActivity(this);
		super.onDestroy();
	}

	/** Hook for screens that build their views apart from onCreate. */
	public void onInitView()
	{
	}
}
