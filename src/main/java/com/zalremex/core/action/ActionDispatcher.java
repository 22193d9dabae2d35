package com.zalremex.core.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.SplashActivity;
import com.zalremex.customer.ui.push.CMPushAction;

/**
 * Opens a push's link through the app's push routing: in the running main screen, else by starting
 * the app with it, as an app link does.
 */
public class ActionDispatcher
{
	public static void dispatch(Context context, String action)
	{
		if (MainActivity.getInstance() != null)
		{
			CMPushAction.getInstance().handleThirdAction(action, context);
			return;
		}
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action)).setClass(context, SplashActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
