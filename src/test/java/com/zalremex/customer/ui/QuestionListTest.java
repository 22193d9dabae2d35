package com.zalremex.customer.ui;

import static com.zalremex.customer.ui.QuestionDetailTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalremex.customer.AppTestBase;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.ui.answerquestion.CMAnswerquestionFragment;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListViewTest;

import org.junit.Test;

import apistub.ApiServer;

public class QuestionListTest extends AppTestBase {

	private static PullToRefreshListView openList(MainActivity main, int index) {
		open(main, CMAnswerquestionFragment.getInstance(), "index", index);
		final PullToRefreshListView view = (PullToRefreshListView) main.findViewById(R.id.lvListTuijian);
		waitFor(() -> view.getRefreshableView().getCount() == 10);
		return view;
	}

	/** Scrolls to the last row and pulls up. */
	private static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshListViewTest.drag(view, view.getHeight() * 0.8f, view.getHeight() * 0.1f);
	}

	/** Turns the device's network off, as the screens check it. */
	public static void offline(Context context) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.titleTextView)).getText().toString();
	}

	/** C9: the question hall (index 1, as the home banner opens it) pages on until a page repeats; pull down reloads page 0. */
	@Test
	public void hallPagesUntilAPageRepeatsAndPullDownReloads() {
		MainActivity main = launch(MainActivity.class);
		final PullToRefreshListView view = openList(main, 1);
		final ListView list = view.getRefreshableView();
		assertEquals("冬季怎么预热发动机", title(list, 0));
		pullUp(view);
		waitFor(() -> list.getCount() == 20);
		pullUp(view);
		waitFor(() -> list.getCount() == 25);
		assertEquals("冷车启动抖动厉害怎么办", title(list, 24));
		pullUp(view);
		waitFor(() -> "没有更多数据了".equals(toast()));
		assertEquals(25, list.getCount());
		int requests = ApiServer.shared().requests().size();
		pullUp(view);
		waitFor(() -> "暂无数据".equals(toast()));
		assertEquals(requests, ApiServer.shared().requests().size());

		PullToRefreshListViewTest.drag(view, view.getHeight() * 0.2f, view.getHeight() * 0.9f);
		list.setSelection(0);
		PullToRefreshListViewTest.drag(view, view.getHeight() * 0.2f, view.getHeight() * 0.9f);
		waitFor(() -> list.getCount() == 10);
		assertEquals("0", ApiServer.shared().last().param("page"));
	}

	/** Hot questions (index 0): answered questions with their best answer and its certification; a row opens the question, and Back shows the list again. */
	@Test
	public void hotQuestionsShowAnswersAndOpenTheQuestion() {
		MainActivity main = launch(MainActivity.class);
		ListView list = openList(main, 0).getRefreshableView();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("方向盘跑偏", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("先检查底盘相关部件。", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
		assertEquals("杭州奥迪西湖4S店", ((TextView) row.findViewById(R.id.netTextView)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.huifuTextView)).getText().toString());
		row.performClick();
		assertTrue(main.mContent instanceof CMShareFragment);
		assertEquals("2012", main.mContent.getArguments().getString("url"));
		main.onBackPressed();
		assertTrue(main.mContent instanceof CMAnswerquestionFragment);
		assertEquals(list.getParent(), main.findViewById(R.id.lvListTuijian));
	}

	/** Without network a pull down ends at once with its toast, and the list shows its rows cleared. */
	@Test
	public void pullDownWithoutNetworkEnds() {
		MainActivity main = launch(MainActivity.class);
		PullToRefreshListView view = openList(main, 1);
		offline(main);
		PullToRefreshListViewTest.drag(view, view.getHeight() * 0.2f, view.getHeight() * 0.9f);
		assertEquals("网络未连接，请检查网络设置", toast());
		assertEquals(0, view.getScrollY()); // the refresh label is hidden again
		assertEquals(0, view.getRefreshableView().getCount());
	}
}
