package com.zalremex.customer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalremex.customer.CMApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Util {

	/**
	 * Null, "" and blank text all count as empty; the code uses " " as its "none" marker.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * True unless this app's process is the foreground one.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	private static PackageInfo getPackageInfo() {
		Context context = CMApplication.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionName(boolean full) {
		return getPackageInfo().versionName;
	}

	public static String getVersionCode() {
		return String.valueOf(getPackageInfo().versionCode);
	}

	/**
	 * The distribution channel from the manifest's UMENG_CHANNEL meta-data.
	 */
	public static String getChannel() {
		Context context = CMApplication.getInstance();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
				return info.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "default";
	}

	/**
	 * A list row's time: relative when recent, else "MM-dd". timeline is unix seconds.
	 */
	public static CharSequence getFormatString(String timeline) {
		return format(timeline, "MM-dd");
	}

	/**
	 * A detail page's time: relative when recent, else "yyyy-MM-dd HH:mm".
	 */
	public static String getDetailsFormatString(String timeline) {
		return format(timeline, "yyyy-MM-dd HH:mm");
	}

	private static String format(String timeline, String pattern) {
		long time = Long.parseLong(timeline.trim()) * 1000;
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
