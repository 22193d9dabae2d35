/*
 * Feeds a push message to the handler the application set on PushAgent and checks whether a
 * notification stays and where its click leads. Whether the app is in the foreground is decided
 * from the activity manager's process list, which the second test fills with a background process.
 * The click intent is read from the pending intent the handler builds, which targets
 * SplashActivity with the push's link.
 */
package com.zalremex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;

import java.util.Collections;

/** C16: pushes through the application's handler. */
public class PushTest extends AppTestBase {

	Context app = CMApplication.getInstance();
	/**
	 * The handler is read from PushAgent, so it is whichever one the application set at startup.
	 */
	UmengMessageHandler handler = (UmengMessageHandler) PushAgent.getInstance(app).getMessageHandler();
	/**
	 * Its shadow counts the notifications that are currently posted.
	 */
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	static UMessage push() {
		UMessage msg = new UMessage();
		msg.title = "新回答";
		msg.text = "技师回答了您的问题";
		// The link goes in the message's extra under "url", which the click intent later carries
		// as data.
		msg.extra.put("url", "chemi://question?qid=2001");
		return msg;
	}

	/** In the foreground the notification is cleared; its click opens the app on the push's link. */
	@Test
	public void foregroundPushIsClearedAndItsClickFollowsTheLink() {
		launch(MainActivity.class);
		handler.handleMessage(app, push());
		// A push arriving while the app is in the foreground leaves no notification.
		assertEquals(0, shadowOf(notifications).size());

		// The pending intent's saved intent shows where a notification click would lead.
		Intent click = shadowOf(handler.getClickPendingIntent(app, push())).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), click.getComponent().getClassName());
		assertEquals("chemi://question?qid=2001", click.getDataString());
	}

	@Test
	public void backgroundPushStays() {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		// Marking the app's process as background makes the handler keep the notification.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		handler.handleMessage(app, push());
		assertEquals(1, shadowOf(notifications).size());
	}
}
