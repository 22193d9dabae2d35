package com.zalremex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMPreference;
import com.zalremex.customer.view.guide.VerticalViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import apistub.ApiServer;

/** C1 start and C2 guide: the splash, the guide on a version's first run, app links. */
public class StartTest extends AppTestBase {
	CMPreference preference = new CMPreference(CMApplication.getInstance());

	/** Starts the splash with intent and returns what it opens after its delay. */
	static Intent splash(Intent intent) {
		Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstStartStoresTheSettingsAndOpensTheGuide() throws Exception {
		ApiServer.shared().state().getJSONObject("config").getJSONObject("system").getJSONObject("config")
				.getJSONObject("urls").put("baojia", "http://m.carservice.example/baojia/new");
		Intent next = splash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("default", preference.get_Channel());
		assertEquals("1", preference.get_clientVersion());
		waitFor(() -> preference.getBaojia().equals("http://m.carservice.example/baojia/new"));

		// A failed config answer leaves the stored quote page alone.
		ApiServer server = ApiServer.shared();
		ApiServer.Handler config = server.handler("insurance/config/system");
		server.route("insurance/config/system", request -> server.error(1, "busy"));
		try {
			preference.setBaojia("kept");
			splash(new Intent(Intent.ACTION_MAIN));
			long asked = System.currentTimeMillis();
			waitFor(() -> server.last() != null && System.currentTimeMillis() - asked > 500);
			assertEquals("kept", preference.getBaojia());
		} finally {
			server.route("insurance/config/system", config);
		}
	}

	/** The guide's last arrow marks the version seen and opens the main screen; the next start skips it. */
	@Test
	public void guideIsShownOnceAVersion() {
		// The arrows blink for ever; paused, the Choreographer plays frames only as the clock moves.
		ShadowChoreographer.setPaused(true);
		Intent intent = splash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		Activity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		assertEquals(3, ((VerticalViewPager) guide.findViewById(R.id.viewpager)).getChildCount());
		guide.findViewById(R.id.arrow2).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, preference.isFirstUse());

		Intent next = splash(new Intent(Intent.ACTION_MAIN));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aSplashLeftWithBackOpensNothing() {
		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(CMApplication.getInstance()).getNextStartedActivity());
	}

	/** An app link naming a question opens it in the main screen. */
	@Test
	public void appLinkOpensItsQuestion() throws Exception {
		JSONArray questions = ApiServer.shared().state().getJSONArray("questions");
		questions.put(new JSONObject(questions.getJSONObject(0).toString()).put("qid", 2100).put("title", "链接打开的问题"));
		preference.setFirstUse(1);
		Intent next = splash(new Intent(Intent.ACTION_VIEW, Uri.parse("chemi://question?qid=2100")));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		CarPickerTest.waitForText(main.findViewById(R.id.content_frame), "链接打开的问题");
	}
}
