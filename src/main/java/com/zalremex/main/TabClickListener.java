package com.zalremex.main;

import android.view.View;

/**
 * Selects the tab of the clicked view: home, bikan, wen and baojia are 0 to 3; the fifth tab view,
 * wode, is 4.
 */
public class TabClickListener implements View.OnClickListener {
	private final TabsFragment fragment;
	private final View[] views;

	public TabClickListener(TabsFragment fragment, View home, View bikan, View wen, View baojia) {
		this.fragment = fragment;
		views = new View[] { home, bikan, wen, baojia };
	}

	@Override
	public void onClick(View v) {
		int index = 0;
		while (index < views.length && views[index] != v) {
			index++;
		}
		fragment.selectTab(index);
	}
}
