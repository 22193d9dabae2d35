/*
 * Drives the message tab of a logged-in user against the shared API stub and checks the tab bar's
 * unread count as messages are opened, deleted, added and the user logs out. Each test logs in
 * through LoginTest.loginAs, clicks through MainActivity's views and waits on the main looper with
 * waitFor until the UI reflects the stub's answer. The stub's state is read and seeded directly,
 * so its "messages" array decides what the list and the count show.
 */
package com.zalremex.customer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

/** Messages: listed newest first, marked read when opened, deleted after the dialog; the tab bar counts the unread. */
public class MessageTest extends AppTestBase {

	@Test
	public void readAndDeleteChangeTheUnreadCount() throws Exception {
		// The phone number picks the stub account whose three seeded messages fill the list below.
		MainActivity main = LoginTest.loginAs("13800000001");
		TextView badge = (TextView) main.findViewById(R.id.tvCountUnRead);
		main.findViewById(R.id.tvMessage).performClick();
		// The list lives inside the pull-to-refresh wrapper, so the inner ListView is taken from
		// getRefreshableView before its adapter is read.
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lvCommon)).getRefreshableView();
		// The adapter is only set once the message request returns, so reading it earlier would
		// give null.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("预约提醒", ServiceTest.text(row, R.id.tvTitle));
		// tvLeft is visible on an unread row and gone once it is read, as the assertion after the
		// click shows.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tvLeft).getVisibility());

		row.performClick();
		// Opening the first row marks it read, which brings the count text down to "1".
		waitFor(() -> "1".equals(badge.getText().toString()));
		// A fresh row view is built from the adapter because the earlier one was made before the
		// read and keeps its old state.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tvLeft).getVisibility());

		// tvRight on the second row asks for deletion through a dialog, and only its confirm
		// button deletes.
		list.getAdapter().getView(1, null, list).findViewById(R.id.tvRight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btConfim).performClick();
		// Deleting the last unread row hides ivImaafafgeView, which the second test treats as the
		// badge.
		waitFor(() -> main.findViewById(R.id.ivImaafafgeView).getVisibility() == View.GONE);
		assertEquals(2, list.getAdapter().getCount());
		// The list drops to two rows while the stub's array still holds all three entries.
		assertEquals(3, ApiServer.shared().state().getJSONArray("messages").length());
	}

	/** Logging in counts the user's unread (one new to the stub among them); logging out hides the count. */
	@Test
	public void loginAndLogoutBringTheBadgeUpToDate() throws Exception {
		// Appending a copy of the first seeded message with id 5 gives the user one more unread
		// before login, taking the count to "3".
		JSONArray messages = ApiServer.shared().state().getJSONArray("messages");
		messages.put(new JSONObject(messages.getJSONObject(0).toString()).put("id", 5));
		MainActivity main = LoginTest.loginAs("13800000001");
		View badge = main.findViewById(R.id.ivImaafafgeView);
		waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".equals(((TextView) main.findViewById(R.id.tvCountUnRead)).getText().toString()));
		main.findViewById(R.id.llPersernal).performClick();
		// The logout button sits on the personal tab, so that tab is opened first.
		main.findViewById(R.id.btLogout).performClick();
		waitFor(() -> badge.getVisibility() == View.GONE);
	}
}
