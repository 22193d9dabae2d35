/*
 * Robolectric tests of the home feed and the topics screens, run against the shared ApiServer,
 * whose JSON state each test edits before launching MainActivity. Each test seeds or changes
 * server data, launches the activity and polls until the expected rows are bound. It then builds
 * rows straight from the adapter and clicks them. opens checks which fragment fills content_frame
 * and its argument, and texts flattens a row's visible text into one line for comparison. Every
 * test sets main before opens reads the fragment manager from it.
 */
package com.zalremex.customer;

import static com.zalremex.customer.CarPickerTest.click;
import static com.zalremex.customer.CarPickerTest.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.ui.answerquestion.CMAnswerquestionFragment;
import com.zalremex.customer.ui.faxian.CMZhuantiDeatailsFragment;
import com.zalremex.customer.ui.faxian.CMZhuantiFragment;
import com.zalremex.customer.ui.jishi.CMJishiFragment;
import com.zalremex.customer.ui.other.CMOtherFragment;
import com.zalremex.customer.ui.shouye.CMContentFragment;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListViewTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import apistub.ApiServer;

/** C4 home feed and C6 topics. */
public class HomeTest extends AppTestBase {
	/**
	 * Set by each test right after launch. opens depends on it being the activity that holds the
	 * clicked view.
	 */
	MainActivity main;

	/** Clicks view and checks the screen it opens and that screen's argument; Back returns home. */
	void opens(View view, Class<?> screen, String key, Object value) {
		view.performClick();
		// The lookup runs right after the click with no wait, so the screen change must already be
		// committed here.
		Fragment shown = main.getFragmentManager().findFragmentById(R.id.content_frame);
		assertEquals(screen, shown.getClass());
		// Bundle values are compared with equals, so the type matters: the string "2101" does not
		// equal the integer 2101. That is why url and uid are passed as strings and index as an
		// int.
		assertEquals(value, shown.getArguments().get(key));
		// Back pops the opened screen, so the next call starts from home again with the same row
		// views.
		main.onBackPressed();
	}

	@Test
	public void feedRowsOpenTheQuestionTheUserAndTheHall() throws Exception {
		// Copies the third seeded question by reparsing its JSON text, so the original entry stays
		// untouched. The copy gets a new qid, title and timeline, and the assertions below expect
		// it at row 1 and at row 11.
		JSONArray questions = ApiServer.shared().state().getJSONArray("questions");
		questions.put(new JSONObject(questions.getJSONObject(2).toString()).put("qid", 2101)
				.put("title", "雨刮器结冰怎么办").put("timeline", 1800000000));
		main = launch(MainActivity.class);
		// Waits until the new title appears anywhere in the content frame, which means the feed
		// response has been bound.
		waitForText(main.findViewById(R.id.content_frame), "雨刮器结冰怎么办");
		ListView list = (ListView) main.findViewById(R.id.lvShouye);
		// The banner, the hot questions (most answers, then newest) with their best answer, the newest questions.
		assertEquals(21, list.getCount());
		// A null convertView makes the adapter build a fresh row, independent of what the ListView
		// has laid out.
		View hot = list.getAdapter().getView(1, null, list);
		// The hot row joins its best answer's author line with the question title, that answer's
		// text, the tag and a count of 3.
		assertEquals("李师傅 高级技师 杭州奥迪西湖4S店 雨刮器结冰怎么办 先检查空调相关部件。 空调 3", texts(hot));
		View post = list.getAdapter().getView(11, null, list);
		assertEquals("雨刮器结冰怎么办 空调 车主小王 刚刚 3", texts(post));

		// Clicking the whole hot row opens the question screen, with the qid as a string url.
		opens(hot, CMShareFragment.class, "url", "2101");
		// The answerer's avatar in a hot row opens the technician page, while the asker's avatar
		// in a newest row opens the user page.
		opens(hot.findViewById(R.id.avartarView), CMJishiFragment.class, "uid", "1002");
		opens(post.findViewById(R.id.avartarView), CMOtherFragment.class, "uid", "1001");
		// The banner's llZixun entry opens the answer-question screen with the int index 1.
		opens(list.getAdapter().getView(0, null, list).findViewById(R.id.llZixun), CMAnswerquestionFragment.class, "index", 1);
	}

	@Test
	public void aRecycledHotRowShowsOnlyItsOwnAnswerer() throws Exception {
		JSONArray questions = ApiServer.shared().state().getJSONArray("questions");
		// The copy keeps the seeded title and gets only a new qid and timeline.
		JSONObject hot = new JSONObject(questions.getJSONObject(2).toString()).put("qid", 2101).put("timeline", 1800000000);
		for (int i = 0; i < 3; i++) {
			// getJSONObject throws JSONException if the seeded question has fewer than three
			// answers.
			hot.getJSONArray("answers").getJSONObject(i).put("uid", 1004); // not certified
		}
		questions.put(hot);
		main = launch(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.lvShouye);
		// Polls on the row count rather than on text, until the feed has bound all 21 rows.
		waitFor(() -> list.getCount() == 21);
		// Builds row 2 first and hands it back as the convertView for row 1, as ListView recycling
		// would. The reused view must show exactly what a fresh row 1 shows, with nothing left
		// over from row 2.
		View recycled = list.getAdapter().getView(1, list.getAdapter().getView(2, null, list), list);
		assertEquals(texts(list.getAdapter().getView(1, null, list)), texts(recycled));
		// Tapping netTextView in this row opens no other screen, so mContent stays
		// CMContentFragment.
		recycled.findViewById(R.id.netTextView).performClick();
		assertEquals(CMContentFragment.class, main.mContent.getClass());
	}

	@Test
	public void aTopicsArticlesPage() throws Exception {
		// Eleven article ids leave one article beyond the first page for the later pull to load.
		ApiServer.shared().state().getJSONArray("topics").getJSONObject(0).put("articles", new JSONArray("[1,2,3,4,5,6,7,8,9,10,11]"));
		main = launch(MainActivity.class);
		View root = main.findViewById(R.id.content_frame);
		waitForText(root, "专题");
		// Switches to the topics tab by clicking the view that shows that text.
		click(root, "专题");
		ListView topics = ((PullToRefreshListView) main.findViewById(R.id.lvListRemenzixun)).getRefreshableView();
		waitFor(() -> topics.getCount() == 2);
		topics.getAdapter().getView(0, null, topics).performClick();
		// The list is looked up again after the click, because the topic's article screen has its
		// own list under the same id.
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.lvListRemenzixun);
		ListView articles = pull.getRefreshableView();
		waitFor(() -> articles.getCount() == 11); // the header and the first page of 10
		// Scrolls to the last row so that the upward drag reaches the end of the list.
		articles.setSelection(10);
		// Dragging from 80% to 10% of the height is a pull up, which asks for the next page.
		PullToRefreshListViewTest.drag(pull, pull.getHeight() * 0.8f, pull.getHeight() * 0.1f);
		// The second page holds only the eleventh article, so the count grows by one, from 11 to
		// 12.
		waitFor(() -> articles.getCount() == 12);
	}

	@Test
	public void topicListOpensATopicsArticles() throws Exception {
		main = launch(MainActivity.class);
		View root = main.findViewById(R.id.content_frame);
		waitForText(root, "专题");
		click(root, "专题");
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.lvListRemenzixun);
		ListView topics = pull.getRefreshableView();
		waitFor(() -> topics.getCount() == 2);
		// a topic new to the stub shows after pulling down, and the refresh ends
		ApiServer.shared().state().getJSONArray("topics").put(new JSONObject().put("id", 3).put("title", "自驾游准备")
				.put("summary", "出发前看一看").put("image", "").put("articles", new JSONArray().put(11).put(3)));
		// Dragging from 20% down to 90% of the height is a pull-down refresh.
		PullToRefreshListViewTest.drag(pull, pull.getHeight() * 0.2f, pull.getHeight() * 0.9f);
		waitFor(() -> topics.getCount() == 3 && pull.getScrollY() == 0);
		// The added topic comes third, at index 2, after the two seeded ones.
		View topic = topics.getAdapter().getView(2, null, topics);
		assertEquals("自驾游准备 出发前看一看", texts(topic));
		topic.performClick();
		assertEquals(CMZhuantiDeatailsFragment.class, main.mContent.getClass());
		ListView articles = ((PullToRefreshListView) main.findViewById(R.id.lvListRemenzixun)).getRefreshableView();
		waitFor(() -> articles.getCount() == 3); // the topic's header and its two articles
		// Row 0 is the topic header, so the article titles start at row 1.
		assertEquals("长途自驾前检查", texts(articles.getAdapter().getView(1, null, articles)));
		assertEquals("轮胎鼓包还能开吗", texts(articles.getAdapter().getView(2, null, articles)));
		// The tab bar is hidden while the topic details show.
		assertEquals(View.GONE, main.findViewById(R.id.tableView).getVisibility());

		main.onBackPressed();
		assertEquals(CMZhuantiFragment.class, main.mContent.getClass());
	}

	/** The shown texts under view, in order. */
	static String texts(View view) {
		// Views that are not visible add nothing, and neither do their children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		} else if (view instanceof android.widget.TextView) {
			// A TextView adds its text plus a trailing space, so adjacent texts stay apart.
			return ((android.widget.TextView) view).getText() + " ";
		}
		StringBuilder all = new StringBuilder();
		// The ViewGroup check sits in the loop condition, so a plain View that is neither a
		// TextView nor a group yields an empty string.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
		}
		// Only a view with no parent gets whitespace runs collapsed and trimmed; nested calls
		// return raw text so the separators survive concatenation. For example, "A " followed by
		// "\nB " becomes "A B". A detached row built by getView therefore compares as one clean
		// line.
		return view.getParent() == null ? all.toString().replaceAll("\\s+", " ").trim() : all.toString();
	}
}
