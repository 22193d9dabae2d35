package com.zalremex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.ui.shouye.CMContentFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	/** Home is the root; a detail screen hides the tab bar and Back returns to home with the bar. */
	@Test
	public void detailHidesTabBarAndBackReturnsHome() {
		MainActivity main = launch(MainActivity.class);
		View bar = main.findViewById(R.id.tableView);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof CMContentFragment);
		assertEquals(View.VISIBLE, bar.getVisibility());

		BaseFragment detail = new BaseFragment();
		main.switchContent(detail, true);
		main.hideTableView(true, 0);
		assertEquals(detail, main.getFragmentManager().findFragmentById(R.id.content_frame));
		assertEquals(View.GONE, bar.getVisibility());

		main.onBackPressed();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof CMContentFragment);
		assertEquals(View.VISIBLE, bar.getVisibility());

		// A tab root clears the back stack, so tabs do not stack.
		main.switchContent(new BaseFragment(), true);
		main.switchContent(CMContentFragment.getInstance(), false);
		assertEquals(0, main.getFragmentManager().getBackStackEntryCount());
	}
}
