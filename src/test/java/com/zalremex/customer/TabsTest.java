/*
 * Checks the bottom tabs of the main screen: each one shows its own fragment, colours its label,
 * and keeps the tab bar visible. tab() clicks a tab, reads the fragment in content_frame and
 * asserts the label colour and the bar's visibility, returning the fragment so the caller can
 * inspect it further. The test stores a quote address and a user-agent string before launching,
 * then checks that the quote tab's web view uses both. It ends by checking that asking a question
 * while logged out opens login and that back returns to the home screen.
 */
package com.zalremex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMCacheHttpPreference;
import com.zalremex.customer.sharedpreference.CMPreference;
import com.zalremex.customer.ui.baojia.CMBaojiaFragment;
import com.zalremex.customer.ui.faxian.CMFaxianFragment;
import com.zalremex.customer.ui.login.CMLoginFragment;
import com.zalremex.customer.ui.shouye.CMContentFragment;
import com.zalremex.customer.ui.wo.CMWoFragment;

import org.junit.Test;

/** C3: each tab shows its screen and highlights itself; asking needs a login. */
public class TabsTest extends AppTestBase {
	/**
	 * Assigned inside the test before tab() is first called; tab() reads it.
	 */
	MainActivity main;

	Fragment tab(int id, Class<?> screen, int label) {
		main.findViewById(id).performClick();
		Fragment shown = main.getFragmentManager().findFragmentById(R.id.content_frame);
		assertEquals(screen, shown.getClass());
		// #38b059 is the colour that tab() requires of the selected tab's label.
		assertEquals(Color.parseColor("#38b059"), ((TextView) main.findViewById(label)).getCurrentTextColor());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tableView).getVisibility());
		return shown;
	}

	@Test
	public void tabsAndTheAskButton() {
		// These values must be stored before launch so the quote tab's web view can use them when
		// it is built.
		new CMPreference(CMApplication.getInstance()).setBaojia("http://m.carservice.example/baojia");
		new CMCacheHttpPreference(CMApplication.getInstance()).setUserAgantString("UA 11/chemi/1.0");
		main = launch(MainActivity.class);
		tab(R.id.llZaixian, CMFaxianFragment.class, R.id.tvZaixian);
		// An unselected label, here the home tab's, shows #999999.
		assertEquals(Color.parseColor("#999999"), ((TextView) main.findViewById(R.id.tvShouye)).getCurrentTextColor());
		WebView quote = (WebView) tab(R.id.llService, CMBaojiaFragment.class, R.id.tvService).getView();
		assertEquals("http://m.carservice.example/baojia", shadowOf(quote).getLastLoadedUrl());
		assertEquals("UA 11/chemi/1.0", quote.getSettings().getUserAgentString());
		tab(R.id.llPersernal, CMWoFragment.class, R.id.tvPersonal);
		tab(R.id.llShouye, CMContentFragment.class, R.id.tvShouye);

		// No login happened in this test, so the ask button must open login instead of the
		// question form.
		main.findViewById(R.id.llAddQuestion).performClick();
		assertEquals(CMLoginFragment.class, main.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
		main.onBackPressed();
		assertEquals(CMContentFragment.class, main.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
	}
}
