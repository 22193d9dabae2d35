package com.zalremex.main;

/**
 * Shows the screen of the selected tab in MainlActivity.
 */
public class TabSelectHandler implements TabsFragment.TabSelectListener {
	private final MainlActivity activity;

	public TabSelectHandler(MainlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int index) {
		activity.showTab(index);
	}
}
