package com.zalremex.app.baseStruct;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.zalremex.customer.ui.push.CMPushAction;
import com.zalremex.customer.utils.Util;

/**
 * The application's push handler: clears the notifications while the app is in front, and hands a
 * clicked push to CMPushAction.
 */
public class MessageHandler extends UmengMessageHandler
{
	public MessageHandler(Context context)
	{
	}

	@Override
	public void handleMessage(Context context, UMessage msg) {
		super.handleMessage(context, msg);
		// 应用在前台时清除通知栏
		if(!Util.isBackground(context)){
			NotificationManager  nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
		}
	}
	@Override
	public PendingIntent getClickPendingIntent(Context context, UMessage msg) {
		// The default click intent is handed to CMPushAction, which returns the intent
		// actually used.
		return CMPushAction.getInstance().parseAction(context, super.getClickPendingIntent(context , msg),msg);
	}
}
