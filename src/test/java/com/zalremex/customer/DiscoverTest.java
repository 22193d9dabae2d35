/*
 * Tests the discover tab, opened through llZaixian. openDiscover launches it and stores the pull
 * view and its list in fields; pull selects the first or last row and drags to refresh or to load
 * more; asked counts ApiServer requests to a path. The checks follow row counts and page
 * parameters through refreshes, loads offline, failed pages and the one-off offline package
 * download.
 */
package com.zalremex.customer;

import static com.zalremex.customer.view.pulltorefrsh.PullToRefreshListViewTest.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.common.CMWebFragment;
import com.zalremex.customer.view.AutoScrollViewPager.AutoScrollViewPager;
import com.zalremex.customer.view.pulltorefrsh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

import apistub.ApiServer;

/** C5: the discover tab's ads and paged articles; the offline package. */
public class DiscoverTest extends AppTestBase {
	/**
	 * pull and list are set by openDiscover, so it must run before pull or any use of them.
	 */
	ApiServer server = ApiServer.shared();
	PullToRefreshListView pull;
	ListView list;

	/**
	 * rows counts the ad header as a row, so 11 means the header plus a first page of 10.
	 */
	MainActivity openDiscover(int rows) {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.llZaixian).performClick();
		pull = (PullToRefreshListView) main.findViewById(R.id.lvListRemenzixun);
		list = pull.getRefreshableView();
		waitFor(() -> list.getCount() == rows);
		return main;
	}

	/**
	 * Counts requests whose path matches exactly, over all requests the server has seen since its
	 * reset before this test.
	 */
	long asked(String path) {
		return server.requests().stream().filter(request -> request.path.equals(path)).count();
	}

	void pull(boolean up) {
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		// up selects the last row and drags from 80% to 10% of the height, which loads the next
		// page. Otherwise it selects the top row and drags from 20% to 90%, a refresh. With a
		// height of 1000 that is 800→100 or 200→900.
		drag(pull, pull.getHeight() * (up ? 0.8f : 0.2f), pull.getHeight() * (up ? 0.1f : 0.9f));
	}

	@Test
	public void adsAndArticlesPageUntilTheLastAndAnArticleOpens() throws Exception {
		// Appends a 13th article, so page 2 holds 3 and the list grows to 14 rows, with this one
		// at position 13.
		server.state().getJSONArray("articles").put(new JSONObject().put("id", 13).put("title", "新到的文章")
				.put("summary", "刚刚发布").put("image", "").put("url", "http://m.carservice.example/article/13"));
		MainActivity main = openDiscover(11); // the ad header and the first page of 10
		AutoScrollViewPager ads = (AutoScrollViewPager) main.findViewById(R.id.viewPagerImages);
		waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);

		pull(true);
		// 14 = header + 10 + 3.
		waitFor(() -> list.getCount() == 14);
		pull(true); // has_next was false: nothing more is asked for
		waitFor(() -> "暂无数据".equals(toast()));
		// Two requests: page 1 on opening and page 2. The third pull asked for nothing.
		assertEquals(2, asked("insurance/article/bikan"));

		// Position 13 is the added article, since position 0 is the ad header. Clicking it opens a
		// CMWebFragment that loads its url.
		list.getAdapter().getView(13, null, list).performClick();
		assertEquals(CMWebFragment.class, main.mContent.getClass());
		assertEquals("http://m.carservice.example/article/13", shadowOf((WebView) main.mContent.getView()).getLastLoadedUrl());
		main.onBackPressed();

		pull(false);
		// A refresh asks for page 1 again and replaces the rows, so the count goes back to 11
		// instead of growing.
		waitFor(() -> asked("insurance/article/bikan") == 3 && list.getCount() == 11);
		assertEquals("1", server.last().param("page"));
	}

	@Test
	public void aPullOfflineOrAFailedPageLosesNoArticles() throws Exception {
		MainActivity main = openDiscover(11);
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		net.setActiveNetworkInfo(null);
		pull(false);
		// With no active network, the refresh ends at once: the list scrolls back to 0 and keeps
		// its 11 rows.
		assertEquals(0, pull.getScrollY()); // the refresh ended
		assertEquals(11, list.getAdapter().getCount());
		net.setActiveNetworkInfo(online);

		// Keeps the server's own handler so that the finally block can restore it. busy throws,
		// which makes each request it handles fail.
		ApiServer.Handler bikan = server.handler("insurance/article/bikan"), busy = request -> {
			throw new IllegalStateException("busy");
		};
		try {
			server.route("insurance/article/bikan", busy);
			pull(true);
			// Two requests so far: page 1 on opening and the failed page 2. The idle HTTP pool
			// means the failure has been delivered.
			waitFor(() -> asked("insurance/article/bikan") == 2 && FreshHttpCache.idle());
			server.route("insurance/article/bikan", bikan);
			pull(true);
			waitFor(() -> list.getCount() == 13);
			// 13 rows = header + 10 + 2, and page "2" shows the failed page was asked for again,
			// not skipped.
			assertEquals("2", server.last().param("page"));

			server.route("insurance/article/bikan", busy);
			pull(false); // a failed reload shows the emptied list
			waitFor(() -> asked("insurance/article/bikan") == 4 && FreshHttpCache.idle());
			shadowOf(Looper.getMainLooper()).idle();
			// Only the ad header is left after the failed reload.
			assertEquals(1, list.getCount());
		} finally {
			server.route("insurance/article/bikan", bikan);
		}
	}

	/** A new offline version is fetched into the cache once; then the check stops firing. */
	@Test
	public void offlinePackageIsFetchedOnce() throws Exception {
		// A higher offline_version, with resource_url pointing at ApiServer's package path, starts
		// the download.
		server.state().getJSONObject("config").put("offline_version", 2).put("resource_url", server.address() + "/offline/package");
		openDiscover(11);
		waitFor(() -> new CMLoginPreference(CMApplication.getInstance()).getGloaleOffLineVersion() == 2);
		// The package is saved as offline.zip in Gloable.ZIPCACHEFILE; its first entry,
		// version.txt, holds "2".
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(Gloable.ZIPCACHEFILE, "offline.zip")))) {
			assertEquals("version.txt", zip.getNextEntry().getName());
			assertEquals("2", new String(zip.readAllBytes()));
		}
		pull(false);
		waitFor(() -> asked("insurance/article/bikan") == 2);
		// The refresh asked for articles a second time but did not fetch the package again.
		assertEquals(1, asked("offline/package"));
	}
}
