/*
 * Tests the me tab and the user pages against ApiServer: paging and retry of my questions, pull
 * down offline, profile editing, and the technician and user pages reached from a question's
 * answers. text reads a TextView by id, and rows waits until the lvCommon list reaches an exact
 * count. myQuestions logs in and opens my questions, and openAnswerer pushes question 2003 and
 * clicks an answerer's avatar. All waiting is done by polling, so each helper returns only once
 * the expected state is on screen.
 */
package com.zalremex.customer;

import static com.zalremex.customer.LoginTest.loginAs;
import static com.zalremex.customer.LoginTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.ui.QuestionListTest;
import com.zalremex.customer.ui.jishi.CMJishiFragment;
import com.zalremex.customer.ui.other.CMOtherFragment;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.ui.wo.CMWoFragment;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListViewTest;

import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

public class MeTest extends AppTestBase {

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rows of CMAnswerFragment's list once count of them are shown. */
	static ListView rows(MainActivity main, int count) {
		// lvCommon is the pull-to-refresh wrapper; the rows live in its inner ListView.
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lvCommon)).getRefreshableView();
		waitFor(() -> list.getCount() == count);
		return list;
	}

	/** Logs in and opens my questions. */
	static MainActivity myQuestions() throws Exception {
		MainActivity main = loginAs("13800000001");
		main.findViewById(R.id.llPersernal).performClick();
		// The me tab first, then its my-questions entry.
		main.findViewById(R.id.llTiwen).performClick();
		return main;
	}

	@Test
	public void myQuestionsComeInPagesAndARowOpensTheQuestion() throws Exception {
		MainActivity main = myQuestions();
		assertEquals("我的提问", text(main.getWindow().getDecorView(), R.id.tvTitle));
		ListView list = rows(main, 10);
		// Row 0 is read from the laid-out children, so the list must already be on screen.
		assertEquals("自动挡溜车正常吗", text(list.getChildAt(0), R.id.titleTextView));

		View pull = main.findViewById(R.id.lvCommon);
		// Pulls up at most ten times, stopping as soon as the count moves past the first page of
		// 10.
		for (int i = 0; i < 10 && list.getCount() == 10; i++) {
			PullToRefreshListViewTest.drag(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.1f);
		}
		// The second page adds the last two questions.
		rows(main, 12);
		list.getAdapter().getView(0, null, list).performClick();
		// The first row's question has qid 2023, passed as a string url.
		assertEquals("2023", shown(main).getArguments().getString("url"));
		assertTrue(shown(main) instanceof CMShareFragment);
		main.onBackPressed();
		// Coming back keeps both pages instead of reloading only the first.
		assertEquals(12, rows(main, 12).getCount());
	}

	/** A page that failed (e.g. a timeout) is asked for again by the next pull up. */
	@Test
	public void aFailedPageIsAskedForAgain() throws Exception {
		MainActivity main = myQuestions();
		ListView list = rows(main, 10);
		ApiServer server = ApiServer.shared();
		// Keeps the normal handler, then installs one that puts it back and throws. Only the next
		// page request fails, with an IOException.
		ApiServer.Handler asked = server.handler("v2/user/asked");
		server.route("v2/user/asked", request -> {
			server.route("v2/user/asked", asked);
			throw new IOException("timeout");
		});
		View pull = main.findViewById(R.id.lvCommon);
		// Up to twenty pulls. Each one waits for FreshHttpCache to go idle, so the failed request
		// has finished before the next pull asks again.
		for (int i = 0; i < 20 && list.getCount() == 10; i++) {
			PullToRefreshListViewTest.drag(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.1f);
			waitFor(FreshHttpCache::idle);
		}
		rows(main, 12);
	}

	/** Without network a pull down ends at once, and the list shows its rows cleared. */
	@Test
	public void pullDownWithoutNetworkEnds() throws Exception {
		MainActivity main = myQuestions();
		ListView list = rows(main, 10);
		// Cuts the network for this activity before the pull.
		QuestionListTest.offline(main);
		View pull = main.findViewById(R.id.lvCommon);
		PullToRefreshListViewTest.drag(pull, pull.getHeight() * 0.2f, pull.getHeight() * 0.9f);
		// The scroll is back at 0 right after the drag, with no wait, so the refresh ended at
		// once.
		assertEquals(0, pull.getScrollY());
		assertEquals(0, list.getCount());
	}

	@Test
	public void profileUploadsTheAvatarAndSavesTheGenderChosenInTheDialog() throws Exception {
		MainActivity main = loginAs("13800000001");
		main.findViewById(R.id.llPersernal).performClick();
		// Waits until the profile has loaded the seed user's name.
		waitFor(() -> text(main.getWindow().getDecorView(), R.id.tvName).equals("车主小王"));
		assertEquals("开车十年的老司机", text(main.getWindow().getDecorView(), R.id.tvDesc));
		main.findViewById(R.id.llProfile).performClick();
		// The seed user's gender shows as male.
		assertEquals("男", text(shown(main).getView(), R.id.tvSex));

		main.findViewById(R.id.ivAvartar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llPIC).performClick();
		// The photo entry started an activity. Its result is faked as RESULT_OK with an 8x8 bitmap
		// in the "data" extra.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		JSONObject user = ApiServer.shared().state().getJSONObject("users").getJSONObject("1001");
		// The upload is done once the user's stored avatar URL starts with the server's address.
		waitFor(() -> user.optString("avatar").startsWith(ApiServer.shared().address()));

		main.findViewById(R.id.tvSex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llFeMale).performClick();
		main.findViewById(R.id.btSave).performClick();
		waitFor(() -> shown(main) instanceof CMWoFragment);
		// Female is saved on the server as gender "2".
		assertEquals("2", user.getString("gender"));
		waitFor(() -> text(main.getWindow().getDecorView(), R.id.tvName).equals("车主小王"));
		main.findViewById(R.id.llProfile).performClick();
		// Reopening the profile shows the saved gender.
		assertEquals("女", text(shown(main).getView(), R.id.tvSex));
	}

	/** Opens question 2003 as a row would and clicks the avatar of the answer by name. */
	static void openAnswerer(MainActivity main, String name) {
		CMShareFragment question = CMShareFragment.getInstance();
		Bundle args = new Bundle();
		args.putString("url", "2003");
		question.setArguments(args);
		main.switchContent(question, true);
		ListView answers = (ListView) question.getView().findViewById(R.id.lvAnswers);
		List<View> avatar = new ArrayList<>();
		waitFor(() -> {
			answers.setSelection(answers.getCount() - 1); // the last answers are below the question
			// Only rows on screen are children, so each poll scrolls down and then checks the
			// visible rows for the name.
			for (int i = 0; i < answers.getChildCount(); i++) {
				View row = answers.getChildAt(i);
				// Rows without tvContentName are skipped before reading, since text needs that
				// view.
				if (row.findViewById(R.id.tvContentName) != null && name.equals(text(row, R.id.tvContentName))) {
					avatar.add(row.findViewById(R.id.ivContentAvartar));
				}
			}
			return !avatar.isEmpty();
		});
		// If several rows match, the first one found is clicked.
		avatar.get(0).performClick();
	}

	@Test
	public void technicianAndUserPagesShowTheirUserAndLists() {
		MainActivity main = launch(MainActivity.class);
		openAnswerer(main, "李师傅");
		assertTrue(shown(main) instanceof CMJishiFragment);
		// The technician page joins the shop and the title with two spaces.
		waitFor(() -> text(shown(main).getView(), R.id.tvCert).equals("杭州奥迪西湖4S店  高级技师"));
		assertEquals("李师傅", text(shown(main).getView(), R.id.tvName));

		openAnswerer(main, "车主小王");
		assertTrue(shown(main) instanceof CMOtherFragment);
		waitFor(() -> text(shown(main).getView(), R.id.tvDesc).equals("开车十年的老司机"));
		main.findViewById(R.id.llAnswer).performClick();
		assertEquals("TA的回答", text(shown(main).getView(), R.id.tvTitle));
		// The user's answers list holds four rows, and the first is read from the laid-out
		// children.
		assertEquals("方向盘跑偏", text(rows(main, 4).getChildAt(0), R.id.titleTextView));
	}
}
