package com.zalremex.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.customer.AppTestBase;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.addquestion.CMAddquestionFragment;
import com.zalremex.customer.ui.common.CMWebFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.view.scalimage.ImagePagerView;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

public class QuestionDetailTest extends AppTestBase {

	/** Shows fragment with one argument, as the app's rows and buttons open screens. */
	public static <T extends BaseFragment> T open(MainActivity main, T fragment, String key, Object value) {
		Bundle bundle = new Bundle();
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
		open(main, CMShareFragment.getInstance(), "url", qid);
		final TextView title = (TextView) main.findViewById(R.id.tvCarTitle);
		waitFor(() -> title.getText().length() > 0);
		return (ListView) main.findViewById(R.id.lvAnswers);
	}

	/** Logs uid in as the login screen does: the stored uid, and a stub session in the app's cookie store. */
	public static void login(MainActivity main, String uid) {
		ApiServer server = ApiServer.shared();
		server.route("test/login", request -> {
			request.login(request.param("uid"));
			return server.ok(new JSONObject());
		});
		new CMLoginPreference(main).setLoginUid(uid);
		final boolean[] done = {false};
		CMHttpClient.getInstance().post("test/login", new RequestParams("uid", uid), new CMHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
	}

	/** The row the list shows at position (header and footer included). */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** C7: title, asker, tags, HTML body, answers with certification and @-replies, similar questions. */
	@Test
	public void detailShowsQuestionAnswersAndSimilar() {
		MainActivity main = launch(MainActivity.class);
		ListView list = openQuestion(main, "2002");
		assertEquals("刹车时方向盘发抖是什么原因", ((TextView) main.findViewById(R.id.tvCarTitle)).getText().toString());
		assertEquals("小赵提问", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("底盘", ((TextView) main.findViewById(R.id.tvTag2)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.tvTag3).getVisibility());
		LinearLayout body = (LinearLayout) main.findViewById(R.id.llContent);
		assertTrue(((TextView) body.getChildAt(1).findViewById(R.id.tvDesc)).getText().toString().equals("网页链接"));
		assertEquals(1 + 2 + 1, list.getAdapter().getCount());
		View first = row(list, 1), second = row(list, 2);
		assertEquals("李师傅", ((TextView) first.findViewById(R.id.tvContentName)).getText().toString());
		assertEquals("城东汽修  高级技师", ((TextView) first.findViewById(R.id.tvContentNameDetails)).getText().toString());
		assertEquals("@李师傅", ((TextView) ((LinearLayout) second.findViewById(R.id.llTags)).getChildAt(0).findViewById(R.id.tvTag)).getText().toString());
		ListView similar = (ListView) row(list, 3).findViewById(R.id.cmListView);
		assertTrue(similar.getAdapter().getCount() > 0);
	}

	/** A link in the body opens the in-app browser; a picture opens the viewer; a similar question opens. */
	@Test
	public void linkPictureAndSimilarQuestionOpen() {
		MainActivity main = launch(MainActivity.class);
		openQuestion(main, "2002");
		TextView link = (TextView) ((LinearLayout) main.findViewById(R.id.llContent)).getChildAt(1).findViewById(R.id.tvDesc);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		assertTrue(main.mContent instanceof CMWebFragment);
		assertEquals("http://www.carservice.example/wiki/2002", main.mContent.getArguments().getString("url").trim());

		ListView list = openQuestion(main, "2001");
		LinearLayout body = (LinearLayout) main.findViewById(R.id.llContent);
		View picture = body.getChildAt(body.getChildCount() - 1).findViewById(R.id.ivImageViewBefore);
		assertEquals(View.VISIBLE, picture.getVisibility());
		picture.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePagerView);
		ShadowDialog.getLatestDialog().dismiss();

		ListView similar = (ListView) row(list, list.getAdapter().getCount() - 1).findViewById(R.id.cmListView);
		TextView first = (TextView) similar.getAdapter().getView(0, null, similar);
		String title = first.getText().toString();
		first.performClick();
		final TextView shown = (TextView) main.mContent.getView().findViewById(R.id.tvCarTitle);
		waitFor(() -> title.equals(shown.getText().toString()));
	}

	/** Follow flips with the server's answer and is remembered; without a session, 9930101 opens login. */
	@Test
	public void followFlipsWithServerAndExpiredSessionOpensLogin() {
		MainActivity main = launch(MainActivity.class);
		openQuestion(main, "2003");
		main.findViewById(R.id.btGuanzhu).performClick();
		waitFor(() -> main.mContent instanceof CMLoginFragment);
		assertEquals("请先登录", toast());

		login(main, "1001");
		openQuestion(main, "2003");
		final TextView follow = (TextView) main.findViewById(R.id.btGuanzhu);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		waitFor(() -> "已关注".equals(follow.getText().toString()));
		openQuestion(main, "2003");
		final TextView again = (TextView) main.mContent.getView().findViewById(R.id.btGuanzhu);
		assertEquals("已关注", again.getText().toString());
		again.performClick();
		waitFor(() -> "关注".equals(again.getText().toString()));
		assertEquals("v2/question/unfollow", ApiServer.shared().last().path);
	}

	/** Share offers the title and address; asking (logged in) starts from the question's title. */
	@Test
	public void shareAndAskCarryTheTitle() {
		MainActivity main = launch(MainActivity.class);
		login(main, "1001");
		openQuestion(main, "2004");
		main.findViewById(R.id.ivShare).performClick();
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("机油多久换一次合适\nhttp://m.carservice.example/question/2004", send.getStringExtra(Intent.EXTRA_TEXT));
		main.findViewById(R.id.tvASK).performClick();
		assertTrue(main.mContent instanceof CMAddquestionFragment);
		assertEquals("机油多久换一次合适", main.mContent.getArguments().getString("contentQuestion"));
	}
}
