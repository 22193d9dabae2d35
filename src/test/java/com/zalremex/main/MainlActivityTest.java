/*
 * Runs MainlActivity under Robolectric against the shared ApiServer. It checks the tab bar, the
 * list tabs and their clicks, the login-dependent quote and me tabs, logout, the push-token
 * upload, chat cleanup and the start of the car-upload service. Shared steps are helpers: click
 * taps a view and idles the main looper so fragment transactions commit, and open builds the
 * activity and selects a tab. tab finds a tab fragment by its tag, rows waits for a list to reach
 * a count, and next pops the next activity the application started. Tests that need a user log in
 * first, then pause and resume the activity so the screens load for the new session.
 */
package com.zalremex.main;

import static com.zalremex.customer.LoginTest.loginAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.umeng.message.UmengRegistrar;
import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.baseData.article.ShareBean;
import com.zalremex.baseData.wode.UserInfoData;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.AppTestBase;
import com.zalremex.customer.CMApplication;
import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.login.LoginActivity;
import com.zalremex.login.LogoutReceiver;
import com.zalremex.login.UploadCardService;
import com.zalremex.net.session.SessionManager;
import com.zalremex.price.PriceFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import apistub.ApiServer;

/** MainlActivity: its tabs, the home, must-read, quote and me tabs, logout, push, chat and car jobs. */
public class MainlActivityTest extends AppTestBase {
	ApiServer server = ApiServer.shared();
	CMApplication app = CMApplication.getInstance();

	/**
	 * Each call pops one recorded activity start, so successive calls read the starts in the order
	 * they happened.
	 */
	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps view id; the screen it shows is committed. */
	static void click(MainlActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** MainlActivity showing the tab of view id. */
	static ActivityController<MainlActivity> open(int id) {
		ActivityController<MainlActivity> controller = Robolectric.buildActivity(MainlActivity.class).setup();
		click(controller.get(), id);
		return controller;
	}

	static Fragment tab(MainlActivity main, int index) {
		// Tab fragments are tagged "index=" plus their tab position, e.g. "index=3" for the quote
		// tab checked below.
		return main.getFragmentManager().findFragmentByTag("index=" + index);
	}

	static ListView rows(MainlActivity main, int id, int count) {
		ListView list = (ListView) main.findViewById(id);
		// The lists fill from network answers, so the count is awaited before any row is read.
		waitFor(() -> list.getCount() == count);
		return list;
	}

	/** Logs in with mobile through the app's login screen; its screens opened on the way are forgotten. */
	String login(String mobile) throws Exception {
		loginAs(mobile);
		// The login flow's own activity starts would otherwise be the first intents next()
		// returns, ahead of the ones the test expects.
		shadowOf(app).clearNextStartedActivities();
		return new CMLoginPreference(app).getLoginUid();
	}

	@Test
	public void tabsShowTheirScreensTheAskTabOpensAskingAndBackTwiceExits() {
		MainlActivity main = launch(MainlActivity.class);
		assertTrue(tab(main, 0) instanceof HomeFragment);
		assertTrue(main.findViewById(R.id.cm10_choose_home_group_select).isSelected());

		click(main, R.id.cm10_choose_bikan_group);
		assertTrue(tab(main, 1) instanceof ArticleFragment && tab(main, 1).isVisible());
		assertFalse(tab(main, 0).isVisible() || main.findViewById(R.id.cm10_choose_home_group_select).isSelected());
		assertTrue(main.findViewById(R.id.cm10_choose_bikan_group_select).isSelected());

		// The ask button starts the WEN screen instead of switching tabs, so the must-read tab
		// stays visible and selected.
		click(main, R.id.cm10_choose_wen_group);
		assertEquals(CommActivity.actionPrefix + "WEN", next().getAction());
		assertTrue(tab(main, 1).isVisible() && main.findViewById(R.id.cm10_choose_bikan_group_select).isSelected());

		click(main, R.id.cm10_choose_baojia_group);
		assertTrue(tab(main, 3) instanceof PriceFragment && main.findViewById(R.id.cm10_choose_baojia_group_select).isSelected());
		click(main, R.id.cm10_choose_wode_group);
		assertTrue(tab(main, 4) instanceof MeFragment && main.findViewById(R.id.cm10_choose_wode_group_select).isSelected());
		assertFalse(tab(main, 1).isVisible() || tab(main, 3).isVisible());

		// The first Back only shows a toast and keeps the activity; a second Back finishes it.
		main.onBackPressed();
		assertEquals("再按一次退出", toast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aRecreatedMainScreenHidesTheRestoredHomeForAnotherTab() {
		// recreate() restores fragments from saved state, including the home fragment at index 0.
		// The test checks that switching tabs still hides this restored home fragment.
		MainlActivity main = Robolectric.buildActivity(MainlActivity.class).setup().recreate().get();
		click(main, R.id.cm10_choose_bikan_group);
		assertFalse(tab(main, 0).isVisible());
	}

	@Test
	public void homeShowsHotQuestionsAndOpensSearchHotQuestionsAndAQuestion() throws Exception {
		// Question 2026 gets four answers, which puts it in row 0 of the hot list. Its second line
		// shows the asker's name and the answer count 4.
		JSONArray answers = new JSONArray();
		for (int i = 0; i < 4; i++) {
			answers.put(new JSONObject().put("uid", 1002));
		}
		server.state().getJSONArray("questions").put(new JSONObject().put("qid", 2026).put("uid", 1003).put("title", "新车磨合期怎么开")
				.put("content", "").put("tags", new JSONArray()).put("timeline", 1600000000).put("followers", new JSONArray()).put("answers", answers));
		MainlActivity main = launch(MainlActivity.class);
		ListView list = rows(main, R.id.cm10_home_list, 16); // the answered ones, most answers first, as the app's hot list
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("新车磨合期怎么开", text(row, android.R.id.text1));
		assertEquals("张工 · 4个回答", text(row, android.R.id.text2));
		list.performItemClick(row, 0, 0);
		Intent details = next();
		assertEquals(CommActivity.actionPrefix + "QUESTIONDETAILS", details.getAction());
		// Extras are strings here, so the numeric qid 2026 arrives as "2026".
		assertEquals("2026", details.getStringExtra("qustionID"));

		click(main, R.id.cm10_home_search);
		assertEquals(CommActivity.actionPrefix + "SEARCHQUSTION", next().getAction());
		click(main, R.id.cm10_home_hot);
		assertEquals(CommActivity.actionPrefix + "HotQuestionFragment", next().getAction());
	}

	@Test
	public void mustReadListsTheArticlesAndARowOpensItsPageToShare() throws Exception {
		// The added article is appended to the seeded ones, so the list reaches 13 rows with it
		// last, at position 12.
		server.state().getJSONArray("articles").put(new JSONObject().put("id", 13).put("title", "新到的文章")
				.put("summary", "刚刚发布").put("image", "").put("url", "http://m.carservice.example/article/13"));
		MainlActivity main = open(R.id.cm10_choose_bikan_group).get();
		ListView list = rows(main, R.id.cm10_article_list, 13);
		View row = list.getAdapter().getView(12, null, list);
		assertEquals("新到的文章", text(row, R.id.tvTitle));
		assertEquals("刚刚发布", text(row, R.id.tvContent));
		list.performItemClick(row, 12, 12);
		Intent page = next();
		assertEquals(CommActivity.actionPrefix + "h5_ShareBean", page.getAction());
		assertEquals("http://m.carservice.example/article/13", page.getStringExtra("url"));
		assertEquals("新到的文章", ((ShareBean) page.getParcelableExtra("ShareBean")).title);
	}

	@Test
	public void quoteAsksToLogInThenToAddACarThenQuotesThePickedCar() throws Exception {
		ActivityController<MainlActivity> controller = open(R.id.cm10_choose_baojia_group);
		MainlActivity main = controller.get();
		TextView action = (TextView) main.findViewById(R.id.cm10_price_action);
		assertEquals("登录", action.getText().toString());
		action.performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

		String uid = login("13912345678");
		// Pausing and resuming makes the quote tab load again for the logged-in user. The label
		// changes only after the server answers, hence the wait.
		controller.pause().resume();
		waitFor(() -> action.getText().toString().equals("添加车辆") && action.isShown());
		action.performClick();
		assertEquals(CommActivity.actionPrefix + "MyCarBarnAdd", next().getAction());

		// A default car is added under the new uid in the server's "mycars" section, so the next
		// resume lists exactly one car.
		server.state().getJSONObject("mycars").getJSONArray(uid).put(new JSONObject().put("car_id", 9).put("series_name", "本田雅阁")
				.put("cartype_name", "2015款 2.0L 舒适版").put("car_no", "浙A88888").put("is_default", 1));
		controller.pause().resume();
		ListView list = rows(main, R.id.cm10_price_list, 1);
		assertFalse(action.isShown());
		// The click passes a null view, so the car is picked by position 0 alone.
		list.performItemClick(null, 0, 0);
		Intent quote = next();
		assertEquals(CommActivity.actionPrefix + "SHOWQUESTIONNAIRE", quote.getAction());
		// car_id was stored as the number 9 but is compared as the string "9" on the CarBean.
		assertEquals("9", ((CarBean) quote.getParcelableExtra("carBean")).carId);
	}

	@Test
	public void meShowsALoginControlThenTheNewUserWithTheirEntries() throws Exception {
		ActivityController<MainlActivity> controller = open(R.id.cm10_choose_wode_group);
		MainlActivity main = controller.get();
		assertFalse(main.findViewById(R.id.cm10_me_user).isShown());
		click(main, R.id.cm10_me_about);
		assertEquals(CommActivity.actionPrefix + "about", next().getAction());
		click(main, R.id.cm10_me_login);
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

		login("13912345678");
		controller.pause().resume();
		waitFor(() -> main.findViewById(R.id.cm10_me_user).isShown());
		// The expected name is read from the server's record for the logged-in uid, not
		// hard-coded, so it follows seed.json.
		String name = server.state().getJSONObject("users").getJSONObject(new CMLoginPreference(app).getLoginUid()).getString("username");
		assertEquals(name, text(main.findViewById(R.id.cm10_me_user), R.id.cm10_me_name));
		assertFalse(main.findViewById(R.id.cm10_me_login).isShown());
		click(main, R.id.cm10_me_question);
		assertEquals(CommActivity.actionPrefix + "MINEQUESTIONFRAGMENT", next().getAction());
		click(main, R.id.cm10_me_car);
		assertEquals(CommActivity.actionPrefix + "MYCAEBARNFRAGMENT", next().getAction());
		click(main, R.id.cm10_me_setting);
		// The setting entry's intent is checked only through its UserInfoData extra, whose
		// nickname must equal the user's username.
		assertEquals(name, ((UserInfoData) next().getParcelableExtra("UserInfoData")).nickname);
	}

	@Test
	public void logoutReceiverLogsOutAndReopensTheMainScreen() throws Exception {
		login("13800000001");
		// The broadcast names LogoutReceiver explicitly, and idling the looper delivers it.
		app.sendBroadcast(new Intent(app, LogoutReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SessionManager.getInstance().isGuest());
		Intent main = next();
		assertEquals(MainlActivity.class.getName(), main.getComponent().getClassName());
		// Only the FLAG_ACTIVITY_CLEAR_TOP bit is tested; other flags may also be set.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The logout request reaches the server asynchronously, so the test waits until the
		// request log shows v2/user/logout.
		waitFor(() -> server.requests().stream().anyMatch(request -> request.path.equals("v2/user/logout")));
	}

	@Test
	public void mainUploadsThePushTokenOnResumeDeletesExitedChatsAndStartsTheCarUpload() throws Exception {
		login("13800000001");
		JSONObject user = server.state().getJSONObject("users").getJSONObject("1001");
		// Login uploads the device token itself. That upload is awaited and removed, so the
		// token's next appearance can only come from MainlActivity.
		waitFor(() -> user.has("device_token")); // the login's own upload
		user.remove("device_token");
		shadowOf(app).clearStartedServices();
		ActivityController<MainlActivity> controller = Robolectric.buildActivity(MainlActivity.class).setup();
		// Started services were cleared just above, so the first one recorded is the one
		// MainlActivity's setup started.
		assertEquals(UploadCardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		String token = UmengRegistrar.getRegistrationId(app);
		waitFor(() -> token.equals(user.optString("device_token")));
		user.remove("device_token");
		// Removing the token again and then pausing and resuming shows that a resume uploads it
		// again, not only creation.
		controller.pause().resume();
		waitFor(() -> token.equals(user.optString("device_token")));

		// A message from tech1002 with exit "1" leaves its conversation empty, while one from
		// tech1003 without exit keeps its single message.
		assertTrue(received("tech1002", "1").isEmpty());
		assertEquals(1, received("tech1003", null).size());
	}

	/** The chat with from after the ordered new-message broadcast of a message from it (its "exit" attribute, if any). */
	java.util.List<EMMessage> received(String from, String exit) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setReceipt(from);
		if (exit != null) {
			message.setAttribute("exit", exit);
		}
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		app.sendOrderedBroadcast(new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction())
				.putExtra("from", from).putExtra("msgid", message.getMsgId()), null);
		shadowOf(Looper.getMainLooper()).idle();
		return EMChatManager.getInstance().getConversation(from).getAllMessages();
	}
}
