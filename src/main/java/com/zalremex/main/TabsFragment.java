/*
 * Tab bar with five tab groups that share one click listener. selectTab updates the selected-state
 * highlight and then reports the index to one registered TabSelectListener. Index 2 is reported
 * but never highlighted.
 */
package com.zalremex.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.customer.client.R;

public class TabsFragment extends BaseFragment {
	public final String fragmentTag = "com.fenvatix.main.TabsFragment";

	public interface TabSelectListener {
		public void onTabSelected(int index);
	}

	public static TabsFragment newInstance() {
		TabsFragment fragment = new TabsFragment();
		return fragment;
	}

	private TabSelectListener listener;
	private Activity activity;

	/**
	 * The listener is stored before selectTab runs, so it receives the initial index at once;
	 * rootView must already exist because highlightTab reads it.
	 */
	public void setOnTabChangeListener(TabSelectListener listener, int index) {
		this.listener = listener;
		selectTab(index);
	}

	public TabsFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in rootView because highlightTab looks up the selection markers in it later.
		rootView = inflater.inflate(R.layout.cm10_tabs_fragment, container, false);
		bindClickListeners(rootView);
		return rootView;

	}

	private View rootView;

	/**
	 * One TabClickListener instance is set on all five groups.
	 */
	private void bindClickListeners(View topView) {
		View chooseHomeView = rootView.findViewById(R.id.cm10_choose_home_group);
		View chooseBiKanView = rootView.findViewById(R.id.cm10_choose_bikan_group);
		View chooseWenView = rootView.findViewById(R.id.cm10_choose_wen_group);
		View chooseBaojiaView = rootView.findViewById(R.id.cm10_choose_baojia_group);
		View chooseWodeView = rootView.findViewById(R.id.cm10_choose_wode_group);

		TabClickListener clickListener = new TabClickListener(this, chooseHomeView, chooseBiKanView, chooseWenView,
				chooseBaojiaView);
		chooseHomeView.setOnClickListener(clickListener);
		chooseBiKanView.setOnClickListener(clickListener);
		chooseWenView.setOnClickListener(clickListener);
		chooseBaojiaView.setOnClickListener(clickListener);
		chooseWodeView.setOnClickListener(clickListener);
	}

	/**
	 * Without a listener only the highlight changes.
	 */
	public void selectTab(final int index) {
		highlightTab(index);
		if (listener != null)
			listener.onTabSelected(index);
	}

	/**
	 * Every marker is cleared before one is set, so at most one tab is highlighted. Index 2
	 * returns first and keeps the previous highlight, and an index outside 0 to 4 leaves none
	 * selected.
	 */
	private void highlightTab(final int index) {
		if (index == 2)
			return;
		View homeSelect = rootView.findViewById(R.id.cm10_choose_home_group_select);
		homeSelect.setSelected(false);
		View bikanSelect = rootView.findViewById(R.id.cm10_choose_bikan_group_select);
		bikanSelect.setSelected(false);
		View wenSelect = rootView.findViewById(R.id.cm10_choose_wen_group_select);
		wenSelect.setSelected(false);
		View baojiaSelect = rootView.findViewById(R.id.cm10_choose_baojia_group_select);
		baojiaSelect.setSelected(false);
		View wodeSelect = rootView.findViewById(R.id.cm10_choose_wode_group_select);
		wodeSelect.setSelected(false);
		switch (index) {
			case 0:
				homeSelect.setSelected(true);
				break;

			case 1:
				bikanSelect.setSelected(true);
				break;
			case 3:
				baojiaSelect.setSelected(true);
				break;
			case 4:
				wodeSelect.setSelected(true);
				break;
		}
	}

	@Override
	public void onFragmentHook() {
	}
}
