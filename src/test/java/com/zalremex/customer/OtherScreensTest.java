/*
 * Covers screens outside the main flow: MessageActivity handling a push click, the chat
 * TestActivity, the feedback screen, and a recreated CommActivity. A push click either shows its
 * link in a running MainActivity as a CMWebFragment or, with no MainActivity, starts
 * SplashActivity with the link as its data. The chat and feedback tests check what each screen
 * leaves behind in the chat SDK's conversation and in shared preferences. The last test checks
 * that recreating a common screen does not add its content twice.
 */
package com.zalremex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.umeng.fb.FeedbackAgent;
import com.zalremex.common.CommActivity;
import com.umeng.fb.example.CMCustomActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.ui.common.CMWebFragment;
import com.zalremex.push.MessageActivity;
import com.zalremex.test.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

/** The other version's push click, chat test screen and feedback screen. */
public class OtherScreensTest extends AppTestBase {

	/**
	 * Used to build intents and to read started activities and shared preferences.
	 */
	CMApplication app = CMApplication.getInstance();

	@Test
	public void aPushClickOpensItsLinkInTheAppOrStartsTheAppWithIt() throws Exception {
		String link = "http://www.example.com/news?id=7&from=push";
		// The link is URL-encoded in the "action" extra, and the screen decodes it, since the
		// shown fragment gets it back unchanged.
		Intent click = new Intent(app, MessageActivity.class).putExtra("action", URLEncoder.encode(link, "UTF-8"));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// MessageActivity only routes the click and finishes at once.
		assertTrue(Robolectric.buildActivity(MessageActivity.class, click).setup().get().isFinishing());
		Fragment web = LoginTest.shown(main.get());
		assertTrue(web instanceof CMWebFragment);
		assertEquals(link, web.getArguments().getString("url"));

		main.destroy();
		// Earlier starts are cleared so the next intent read is the one the click causes.
		shadowOf(app).clearNextStartedActivities();
		Robolectric.buildActivity(MessageActivity.class, click).setup();
		Intent started = shadowOf(app).getNextStartedActivity();
		// With MainActivity destroyed, the click starts SplashActivity with the link as data.
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(link, started.getDataString());
	}

	@Test
	public void aPushClickWithANumberAmongItsExtrasStillOpensItsLink() {
		// An int "type" extra sits beside the link in the same bundle and must not stop it being
		// read.
		Intent click = new Intent(app, MessageActivity.class).putExtra("action", "http://www.example.com/news").putExtra("type", 2);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.buildActivity(MessageActivity.class, click).setup();
		assertEquals("http://www.example.com/news", LoginTest.shown(main.get()).getArguments().getString("url"));
	}

	@Test
	public void theChatTestScreenLogsInAndSendsItsMessage() {
		Robolectric.buildActivity(TestActivity.class, new Intent(app, TestActivity.class)).setup();
		// Setup alone logs in to chat and sends a message, each reported by a toast.
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertEquals("发送成功", toast());
		List<EMMessage> sent = EMChatManager.getInstance().getConversation("demo_peer").getAllMessages();
		// The last message in the "demo_peer" conversation is the text that was sent.
		assertEquals("你好吗？", ((TextMessageBody) sent.get(sent.size() - 1).getBody()).getMessage());
	}

	@Test
	public void feedbackIsSentWithItsContactAndAnEmptyOneIsNot() {
		CMCustomActivity screen = Robolectric.buildActivity(CMCustomActivity.class, new Intent(app, CMCustomActivity.class)).setup().get();
		// The feedback SDK keeps sent replies in the "umeng_feedback" preferences.
		SharedPreferences kept = app.getSharedPreferences("umeng_feedback", 0);
		screen.findViewById(R.id.fb_send_btn).performClick();
		assertEquals(app.getString(R.string.cm10_suggest_toast_info), toast());
		// An empty send shows the hint toast, stores no reply and leaves the screen open.
		assertFalse(kept.contains("replies") || screen.isFinishing());

		((EditText) screen.findViewById(R.id.fb_send_content)).setText("问答页打开太慢");
		((EditText) screen.findViewById(R.id.fb_send_plain)).setText("13912340003");
		screen.findViewById(R.id.fb_send_btn).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(kept.getString("replies", "").contains("问答页打开太慢"));
		// The contact field is saved as the "plain" entry of the user's contact info.
		assertEquals("13912340003", new FeedbackAgent(app).getUserInfo().getContact().get("plain"));
	}

	@Test
	public void aRecreatedCommonScreenShowsItsScreenOnce() {
		// The action is CommActivity.actionPrefix followed by the screen's name, which picks the
		// screen it shows.
		Intent about = new Intent(app, CommActivity.class).setAction(CommActivity.actionPrefix + "about");
		ActivityController<CommActivity> screen = Robolectric.buildActivity(CommActivity.class, about).setup().recreate();
		// After recreate the content holds a single child, so the screen was not added a second
		// time.
		assertEquals(1, ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildCount());
	}
}
