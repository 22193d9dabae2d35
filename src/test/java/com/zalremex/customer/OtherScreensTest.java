package com.zalremex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;

import com.zalremex.customer.ui.common.CMWebFragment;
import com.zalremex.push.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

/** The other version's push click, chat test screen and feedback screen. */
public class OtherScreensTest extends AppTestBase {

	CMApplication app = CMApplication.getInstance();

	@Test
	public void aPushClickOpensItsLinkInTheAppOrStartsTheAppWithIt() throws Exception {
		String link = "http://www.example.com/news?id=7&from=push";
		Intent click = new Intent(app, MessageActivity.class).putExtra("action", URLEncoder.encode(link, "UTF-8"));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Robolectric.buildActivity(MessageActivity.class, click).setup().get().isFinishing());
		Fragment web = LoginTest.shown(main.get());
		assertTrue(web instanceof CMWebFragment);
		assertEquals(link, web.getArguments().getString("url"));

		main.destroy();
		shadowOf(app).clearNextStartedActivities();
		Robolectric.buildActivity(MessageActivity.class, click).setup();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(link, started.getDataString());
	}
}
