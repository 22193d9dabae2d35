/*
 * Tests the question detail screen and gives other tests shared helpers for it. open() passes one
 * argument to a fragment and shows it, openQuestion() opens a question by id and waits for its
 * title, post() sends a request through the app's HTTP client and waits for the JSON reply, and
 * row() builds one list row. The tests cover answering and following, certification and reply
 * tags, links and pictures in the body, the follow state with and without a session, share and
 * ask, bold picture addresses, and reloading after a failed first load. Several of them change the
 * stub's stored questions or routes before the screen loads.
 */
package com.zalremex.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.customer.AppTestBase;
import com.zalremex.customer.LoginTest;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.addquestion.CMAddquestionFragment;
import com.zalremex.customer.ui.common.CMWebFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.ui.renzheng.CMRenzhengFragment;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.view.scalimage.ImagePagerView;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import apistub.ApiServer;

public class QuestionDetailTest extends AppTestBase {

	/** Shows fragment with one argument, as the app's rows and buttons open screens. */
	public static <T extends BaseFragment> T open(MainActivity main, T fragment, String key, Object value) {
		Bundle bundle = new Bundle();
		// An Integer goes in with putInt; every other value is cast to String, so any other type
		// fails with a ClassCastException, while a null is stored as a null string.
		if (value instanceof Integer) {
			bundle.putInt(key, (Integer) value);
		} else {
			bundle.putString(key, (String) value);
		}
		fragment.setArguments(bundle);
		main.switchContent(fragment, true);
		return fragment;
	}

	/** Opens question qid as a home feed row does, and waits for its detail. */
	public static ListView openQuestion(MainActivity main, String qid) {
		// The question id is passed under the key url, which is the argument the detail fragment
		// reads.
		open(main, CMShareFragment.getInstance(), "url", qid);
		final TextView title = (TextView) main.findViewById(R.id.tvCarTitle);
		// The title is filled only after the detail request returns, so callers get the list once
		// data is in.
		waitFor(() -> title.getText().length() > 0);
		return (ListView) main.findViewById(R.id.lvAnswers);
	}

	/** Posts to the stub through the app's client (and its session) and returns the answer. */
	public static JSONObject post(String path, String... params) throws Exception {
		// A one-element array lets the anonymous handler hand the body back to this method.
		final String[] answer = {null};
		CMHttpClient.getInstance().post(path, new RequestParams((Object[]) params), new CMHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// Only a success sets the body, so after a failed request answer[0] stays null and
				// the wait below never sees a reply.
				answer[0] = new String(body);
			}
		});
		waitFor(() -> answer[0] != null);
		return new JSONObject(answer[0]);
	}

	/** The row the list shows at position (header and footer included). */
	public static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new view from its current data.
		return list.getAdapter().getView(position, null, list);
	}

	/** C7 and C8 as a new user: a question new to the stub, opened from the home feed, is answered, followed, and leads to a similar one. */
	@Test
	public void newQuestionFromHomeFeedIsAnsweredFollowedAndLeadsToASimilarOne() throws Exception {
		MainActivity main = LoginTest.loginAs("13800000001");
		// Brand, series and model ids are sent with the question, so the detail can show its tags.
		post("v2/question/add", "content", "奥迪A4L换挡有异响", "brand_id", "1", "series_id", "101", "model_id", "10101");
		main.findViewById(R.id.llShouye).performClick();
		final ListView feed = (ListView) main.findViewById(R.id.lvShouye);
		waitFor(() -> feed.getAdapter().getCount() > 1);
		// Every matching row is clicked, not just the first; the new question is expected to
		// appear once.
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			Object item = feed.getAdapter().getItem(i);
			if (item instanceof CarDetails && ((CarDetails) item).getTitle().equals("奥迪A4L换挡有异响")) {
				feed.getAdapter().getView(i, null, feed).performClick();
			}
		}
		final TextView title = (TextView) main.findViewById(R.id.tvCarTitle);
		waitFor(() -> title.getText().toString().equals("奥迪A4L换挡有异响"));
		// tvTag2 shows the series name.
		assertEquals("A4L", ((TextView) main.findViewById(R.id.tvTag2)).getText().toString());
		assertEquals("奥迪A4L换挡有异响", ((TextView) ((LinearLayout) main.findViewById(R.id.llContent)).getChildAt(0).findViewById(R.id.tvDesc)).getText().toString());

		main.findViewById(R.id.btAnswer).performClick();
		((EditText) main.findViewById(R.id.etContent)).setText("先检查变速箱油");
		main.findViewById(R.id.btNext).performClick();
		// The answers list is looked up again on each poll; three rows means header, the new
		// answer at 1 and the similar-questions row at 2, both used below.
		waitFor(() -> main.findViewById(R.id.lvAnswers) != null && ((ListView) main.findViewById(R.id.lvAnswers)).getAdapter().getCount() == 1 + 1 + 1);
		ListView list = (ListView) main.findViewById(R.id.lvAnswers);
		assertEquals("先检查变速箱油", ((TextView) ((LinearLayout) row(list, 1).findViewById(R.id.tvContent)).getChildAt(0).findViewById(R.id.tvDesc)).getText().toString());

		final TextView follow = (TextView) main.findViewById(R.id.btGuanzhu);
		follow.performClick();
		waitFor(() -> "已关注".equals(follow.getText().toString()));

		// Row 2 holds a nested list of similar questions; clicking its first row opens another
		// detail.
		ListView similar = (ListView) row(list, 2).findViewById(R.id.cmListView);
		similar.getAdapter().getView(0, null, similar).performClick();
		waitFor(() -> "变速箱换挡顿挫".equals(((TextView) main.mContent.getView().findViewById(R.id.tvCarTitle)).getText().toString()));
	}

	/** Answers show their certification (which opens its page) and @-replies; at most four tags are shown. */
	@Test
	public void answersShowCertificationAndRepliesAndAtMostFourTags() {
		MainActivity main = launch(MainActivity.class);
		ListView list = openQuestion(main, "2002");
		assertEquals("小赵提问", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
		// tvTag4 is the last tag slot, which is why at most four tags appear.
		assertEquals("保养", ((TextView) main.findViewById(R.id.tvTag4)).getText().toString());
		View first = row(list, 1), second = row(list, 2);
		// The name details line shows the answerer's shop and title, and clicking it opens the
		// certification page checked below.
		assertEquals("杭州奥迪西湖4S店  高级技师", ((TextView) first.findViewById(R.id.tvContentNameDetails)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.ivCone).getVisibility());
		assertEquals("@李师傅", ((TextView) ((LinearLayout) second.findViewById(R.id.llTags)).getChildAt(0).findViewById(R.id.tvTag)).getText().toString());
		first.findViewById(R.id.tvContentNameDetails).performClick();
		assertTrue(main.mContent instanceof CMRenzhengFragment);
		assertEquals("http://partner.carservice.example/cert/1002", shadowOf((WebView) main.mContent.getView()).getLastLoadedUrl());
	}

	/** A link in the body opens the in-app browser; a picture opens the viewer. */
	@Test
	public void linkAndPictureOpen() {
		MainActivity main = launch(MainActivity.class);
		openQuestion(main, "2002");
		TextView link = (TextView) ((LinearLayout) main.findViewById(R.id.llContent)).getChildAt(1).findViewById(R.id.tvDesc);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		assertTrue(main.mContent instanceof CMWebFragment);
		// trim() allows whitespace around the address in the argument.
		assertEquals("http://www.carservice.example/wiki/2002", main.mContent.getArguments().getString("url").trim());

		openQuestion(main, "2001");
		LinearLayout body = (LinearLayout) main.findViewById(R.id.llContent);
		// In question 2001 the picture is in the last child of the body.
		View picture = body.getChildAt(body.getChildCount() - 1).findViewById(R.id.ivImageViewBefore);
		assertEquals(View.VISIBLE, picture.getVisibility());
		picture.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePagerView);
		// The viewer dialog is dismissed so it does not remain the latest dialog.
		ShadowDialog.getLatestDialog().dismiss();

	}

	/** Follow state comes from the server and flips with its answer; without a session, 9930101 opens login. */
	@Test
	public void followStateFromServerAndExpiredSessionOpensLogin() throws Exception {
		MainActivity main = launch(MainActivity.class);
		openQuestion(main, "2001");
		main.findViewById(R.id.btGuanzhu).performClick();
		// Without a session, follow opens login and shows a toast.
		waitFor(() -> main.mContent instanceof CMLoginFragment);
		assertEquals("请先登录", toast());

		LoginTest.enterCode(main, "13800000004");
		// Login finishes asynchronously; the stored uid shows it is done before the question is
		// reopened.
		waitFor(() -> !new CMLoginPreference(main).getLoginUid().isEmpty());
		openQuestion(main, "2001");
		final TextView follow = (TextView) main.findViewById(R.id.btGuanzhu);
		// This user already follows 2001 in the stub, so the button state must come from the
		// server's answer.
		assertEquals("已关注", follow.getText().toString());
		follow.performClick();
		waitFor(() -> "关注".equals(follow.getText().toString()));
		// Unfollowing empties the followers of the first stored question, 2001.
		assertEquals(0, ApiServer.shared().state().getJSONArray("questions").getJSONObject(0).getJSONArray("followers").length());
	}

	/** Share offers the title and address; asking (logged in) starts from the question's title. */
	@Test
	public void shareAndAskCarryTheTitle() throws Exception {
		MainActivity main = LoginTest.loginAs("13800000001");
		openQuestion(main, "2004");
		main.findViewById(R.id.ivShare).performClick();
		// The share opens a chooser; the actual send intent travels inside it as EXTRA_INTENT.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("机油多久换一次合适\nhttp://m.carservice.example/question/2004", send.getStringExtra(Intent.EXTRA_TEXT));
		main.findViewById(R.id.tvASK).performClick();
		assertTrue(main.mContent instanceof CMAddquestionFragment);
		assertEquals("机油多久换一次合适", main.mContent.getArguments().getString("contentQuestion"));
	}

	/** A bold picture address shows as a picture in the question and in an answer; a row reused for an empty answer shows no body. */
	@Test
	public void boldPictureAddressesShowAndAnEmptyAnswerShowsNoBody() throws Exception {
		// The third stored question is 2003, opened below; its content and first answer get a bold
		// picture address and its second answer an empty body.
		JSONObject question = ApiServer.shared().state().getJSONArray("questions").getJSONObject(2);
		String bold = "<p><strong>http://static.images.example/q/2003.png</strong></p>";
		question.put("content", bold);
		JSONArray answers = question.getJSONArray("answers");
		answers.getJSONObject(0).put("content", bold);
		answers.getJSONObject(1).put("content", "");
		MainActivity main = launch(MainActivity.class);
		ListView list = openQuestion(main, "2003");
		View picture = ((LinearLayout) main.findViewById(R.id.llContent)).getChildAt(0).findViewById(R.id.ivImageViewBefore);
		assertEquals(View.VISIBLE, picture.getVisibility());
		View first = row(list, 1);
		picture = ((LinearLayout) first.findViewById(R.id.tvContent)).getChildAt(0).findViewById(R.id.ivImageViewBefore);
		assertEquals(View.VISIBLE, picture.getVisibility());
		// Passing the first row as convertView makes the adapter reuse it, which shows an empty
		// answer hides tvContent rather than keeping the earlier picture.
		View second = list.getAdapter().getView(2, first, list);
		assertEquals(View.GONE, second.findViewById(R.id.tvContent).getVisibility());
	}

	/** After a first load that failed, coming back from login loads the question, from its first page. */
	@Test
	public void loginAfterAFailedLoadLoadsTheFirstPage() throws Exception {
		MainActivity main = launch(MainActivity.class);
		ApiServer server = ApiServer.shared();
		ApiServer.Handler detail = server.handler("v2/question/detail");
		// The handler puts the original route back before throwing, so only the first detail
		// request fails and later ones are served normally.
		server.route("v2/question/detail", request -> {
			server.route("v2/question/detail", detail);
			throw new IOException("timeout");
		});
		CMShareFragment question = open(main, CMShareFragment.getInstance(), "url", "2003");
		// isLoading() going false shows the failed load has finished before the ask button is
		// used.
		waitFor(() -> !question.isLoading());
		main.findViewById(R.id.tvASK).performClick();
		LoginTest.enterCode(main, "13800000004");
		// After login the same fragment instance must be shown again, and it then loads the
		// question.
		waitFor(() -> main.mContent == question);
		TextView title = (TextView) main.findViewById(R.id.tvCarTitle);
		waitFor(() -> title.getText().length() > 0);
		String page = null;
		// The last detail request wins, so the check is on the load made after login, whose
		// pageNum must be 1.
		for (ApiServer.Request request : server.requests()) {
			page = request.path.equals("v2/question/detail") ? request.param("pageNum") : page;
		}
		assertEquals("1", page);
	}
}
