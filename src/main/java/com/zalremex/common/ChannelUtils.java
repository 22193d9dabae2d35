package com.zalremex.common;

import android.content.Context;

import com.zalremex.customer.utils.Util;

/**
 * The channel the app was distributed through, from the manifest (UMENG_CHANNEL).
 */
public class ChannelUtils
{
	public static String getChannel(Context context)
	{
		return Util.getChannel();
	}
}
