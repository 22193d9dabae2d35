/*
 * Tests sign-in and sign-out against ApiServer: code login, input checks, login on demand from
 * search, the Weixin callback, an expired session and logout. Other tests reuse enterCode and
 * loginAs. enterCode fills the shown login screen, asks for a code, reads that code from the
 * server's sms map and submits. loginAs reaches the login screen through the add-question button
 * and waits until a uid is stored. shown and uid read the current content fragment and the stored
 * login uid.
 */
package com.zalremex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.Setting;
import com.umeng.message.UmengRegistrar;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.addquestion.CMAddquestionFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.ui.search.CMSearchFragment;
import com.zalremex.customer.ui.wo.CMWoFragment;
import com.zalremex.customer.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

public class LoginTest extends AppTestBase {

	static Fragment shown(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * An empty string means logged out, which is the check these tests use.
	 */
	static String uid(MainActivity main) {
		return new CMLoginPreference(main).getLoginUid();
	}

	/** On the login screen: asks for a code for mobile, reads it as the SMS would show it, and logs in. */
	public static void enterCode(MainActivity main, String mobile) throws Exception {
		// The login fragment must be the one in content_frame, since its view is what gets filled.
		enterCode(shown(main).getView(), mobile);
	}

	/** In the login screen's view: asks for a code for mobile, reads it as the SMS would show it, and logs in. */
	static void enterCode(View login, String mobile) throws Exception {
		((EditText) login.findViewById(R.id.etMobile)).setText(mobile);
		// The server records the code it would have texted under the mobile number in state "sms",
		// and the wait below polls for it.
		login.findViewById(R.id.btCode).performClick();
		JSONObject sms = ApiServer.shared().state().getJSONObject("sms");
		waitFor(() -> sms.has(mobile));
		((EditText) login.findViewById(R.id.etCode)).setText(sms.getString(mobile));
		login.findViewById(R.id.btLogin).performClick();
	}

	/** Launches the app and logs in with mobile through the add-question button's login screen. */
	public static MainActivity loginAs(String mobile) throws Exception {
		MainActivity main = launch(MainActivity.class);
		// With no one logged in, this button leads to the login screen.
		main.findViewById(R.id.llAddQuestion).performClick();
		enterCode(main, mobile);
		// Login counts as done once a uid is saved, not when the screen changes.
		waitFor(() -> !uid(main).isEmpty());
		return main;
	}

	@Test
	public void aNewNumberLogsInWithItsCodeAndTheAddButtonThenAsks() throws Exception {
		MainActivity main = loginAs("13912345678");
		// The new number became a user on the server, keyed by the uid the app stored.
		JSONObject user = ApiServer.shared().state().getJSONObject("users").getJSONObject(uid(main));
		assertEquals("13912345678", user.getString("mobile"));
		assertEquals(user.getString("im_account"), Setting.getPreferences().getHXUserName());
		// Polls until the push registration id shows up as the user's device_token on the server.
		waitFor(() -> UmengRegistrar.getRegistrationId(main).equals(user.optString("device_token")));
		// Logging in starts UploadCardService.
		assertEquals(UploadCardService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tableView).getVisibility());

		// Now logged in, the same button opens the add-question screen directly.
		main.findViewById(R.id.llAddQuestion).performClick();
		assertTrue(shown(main) instanceof CMAddquestionFragment);
	}

	@Test
	public void wrongNumbersAndCodesSentToAnotherNumberAreRefused() throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.llAddQuestion).performClick();
		View login = shown(main).getView();
		// With an empty mobile, asking for a code is refused with a toast.
		login.findViewById(R.id.btCode).performClick();
		assertEquals("请输入手机号码", toast());
		((EditText) login.findViewById(R.id.etMobile)).setText("1391234");
		login.findViewById(R.id.btLogin).performClick();
		assertEquals("请输入正确的手机号码", toast());
		JSONObject sms = ApiServer.shared().state().getJSONObject("sms");
		// Neither refused attempt reached the server, so no code was recorded.
		assertEquals(0, sms.length());

		((EditText) login.findViewById(R.id.etMobile)).setText("13900000001");
		login.findViewById(R.id.btCode).performClick();
		waitFor(() -> sms.has("13900000001"));
		((EditText) login.findViewById(R.id.etMobile)).setText("13900000002");
		((EditText) login.findViewById(R.id.etCode)).setText(sms.getString("13900000001"));
		login.findViewById(R.id.btLogin).performClick();
		waitFor(() -> "验证码错误".equals(toast()));
		assertEquals("", uid(main));
		assertTrue(shown(main) instanceof CMLoginFragment);
	}

	@Test
	public void aLoginAskedForBySearchGoesOnToAskTheQuestion() throws Exception {
		MainActivity main = launch(MainActivity.class);
		// Pushes the search screen onto the back stack.
		main.switchContent(CMSearchFragment.getInstance(), true);
		((EditText) main.findViewById(R.id.etSearch)).setText("不存在的问题");
		main.findViewById(R.id.tvSearch).performClick();
		waitFor(() -> main.findViewById(R.id.tvAsk).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.tvAsk).performClick();
		// Confirming the dialog leads to the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btConfim).performClick();
		enterCode(main, "13800000001");
		waitFor(() -> shown(main) instanceof CMAddquestionFragment);
		// After login the add-question screen opens with the search text carried over as its
		// content.
		assertEquals("不存在的问题", ((EditText) main.findViewById(R.id.etContent)).getText().toString());
	}

	@Test
	public void weixinCallbackBroadcastsOnlyASuccessfulSignIn() throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.llAddQuestion).performClick();
		// A callback with errCode -2 leaves the Weixin activity open and sends no broadcast.
		Intent cancelled = new Intent(main, WXEntryActivity.class).putExtra("errCode", -2);
		assertFalse(Robolectric.buildActivity(WXEntryActivity.class, cancelled).setup().get().isFinishing());
		assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().isEmpty());

		shown(main).getView().findViewById(R.id.btWeixin).performClick();
		// The activity that the Weixin button started is replayed as the callback intent, so its
		// code extra is what reaches the server.
		Intent answer = shadowOf(main.getApplication()).getNextStartedActivity();
		ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertTrue(wx.get().isFinishing());
		// A successful callback finishes the activity and broadcasts WEIXINACTION, after which the
		// main activity logs in.
		assertEquals(Gloable.WEIXINACTION, shadowOf(main.getApplication()).getBroadcastIntents().get(0).getAction());
		waitFor(() -> !uid(main).isEmpty());
		assertEquals(answer.getStringExtra("code"), ApiServer.shared().state().getJSONObject("users").getJSONObject(uid(main)).getString("weixin"));
	}

	@Test
	public void anExpiredSessionOpensLoginWhichReturnsToTheScreen() throws Exception {
		MainActivity main = loginAs("13800000001");
		ApiServer.shared().reset(); // the server forgets the session
		// Opening the me tab now meets a forgotten session and brings up login.
		main.findViewById(R.id.llPersernal).performClick();
		waitFor(() -> shown(main) instanceof CMLoginFragment);
		main.onBackPressed(); // left with Back: the me tab stays, logged out
		waitFor(() -> shown(main) instanceof CMWoFragment && main.findViewById(R.id.tvLogin).getVisibility() == View.VISIBLE);

		main.findViewById(R.id.tvLogin).performClick();
		enterCode(main, "13800000001");
		// Logging in from the me tab returns there and shows the profile name.
		waitFor(() -> shown(main) instanceof CMWoFragment && "车主小王".equals(((TextView) main.findViewById(R.id.tvName)).getText().toString()));
	}

	@Test
	public void logoutLeavesTheAppLoggedOut() throws Exception {
		MainActivity main = loginAs("13800000001");
		main.findViewById(R.id.llPersernal).performClick();
		main.findViewById(R.id.btLogout).performClick();
		// Logout clears the stored uid and the IM user name.
		waitFor(() -> uid(main).isEmpty());
		assertEquals("", Setting.getPreferences().getHXUserName());

		// Once logged out, the add-question button asks for login again.
		main.findViewById(R.id.llAddQuestion).performClick();
		assertTrue(shown(main) instanceof CMLoginFragment);
		main.findViewById(R.id.llPersernal).performClick(); // the me tab asks nothing, and Back from its login stays there
		// The my-questions entry asks for login, and Back from it leaves the me tab showing its
		// login entry.
		main.findViewById(R.id.llTiwen).performClick();
		assertTrue(shown(main) instanceof CMLoginFragment);
		main.onBackPressed();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tvLogin).getVisibility());
	}
}
