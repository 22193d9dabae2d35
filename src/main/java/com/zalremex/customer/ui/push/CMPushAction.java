package com.zalremex.customer.ui.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.SplashActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.ui.common.CMWebFragment;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.utils.Util;
import com.umeng.message.entity.UMessage;

/**
 * Follows links from pushes, banners, articles and app links: a web address opens the in-app
 * browser, an app link naming a question (chemi://question?qid=12) opens that question.
 */
public class CMPushAction {

	private static CMPushAction instance = new CMPushAction();

	public static CMPushAction getInstance() {
		return instance;
	}

	/**
	 * A push carrying a link ("url" in its extras) opens the app with that link, as an app link
	 * does; others keep the default intent.
	 */
	public PendingIntent parseAction(Context context, PendingIntent defaultIntent, UMessage msg) {
		String link = msg.extra.get("url");
		if (Util.isEmpty(link)) {
			return defaultIntent;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(context, SplashActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, msg.hashCode(), intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** Opens the screen for link inside MainActivity; other links are ignored. */
	public void handleThirdAction(String link, Context context) {
		MainActivity main = MainActivity.getInstance();
		if (Util.isEmpty(link) || main == null) {
			return;
		}
		Uri uri = Uri.parse(link);
		String scheme = String.valueOf(uri.getScheme());
		BaseFragment fragment;
		Bundle bundle = new Bundle();
		if (scheme.equals("http") || scheme.equals("https")) {
			fragment = CMWebFragment.getInstance();
			bundle.putString("url", link);
		} else if (scheme.equals("chemi") && uri.isHierarchical() && uri.getQueryParameter("qid") != null) {
			fragment = CMShareFragment.getInstance();
			bundle.putString("url", uri.getQueryParameter("qid"));
		} else {
			return;
		}
		fragment.setArguments(bundle);
		main.switchContent(fragment, true);
	}
}
