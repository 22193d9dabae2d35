package com.zalremex.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMPreference;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.guide.MyViewPagerAdapter;
import com.zalremex.customer.view.guide.VerticalViewPager;
import com.zalremex.main.MainlActivity;

import java.util.ArrayList;

/**
 * The boot pages of this version's first run (the app's guide pages). The last page's control
 * marks this version's first run as seen, as the app's guide does, and leads on to the main
 * screen.
 */
public class BootPageFragments extends BaseFragment {
	public static BaseFragment newInstance() {
		return new BootPageFragments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		VerticalViewPager pager = (VerticalViewPager) inflater.inflate(R.layout.activity_guide, container, false);
		ArrayList<View> pages = new ArrayList<View>();
		for (int page : new int[] { R.layout.view_guide0, R.layout.view_guide1, R.layout.view_guide2 })
			pages.add(inflater.inflate(page, null));
		pager.setAdapter(new MyViewPagerAdapter(pages));
		pages.get(2).findViewById(R.id.arrow2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// WelcomeHandler compares this with the version it runs.
				new CMPreference(getActivity()).setFirstUse(Integer.parseInt(Util.getVersionCode()));
				MainlActivity.start(getActivity());
				getActivity().finish();
			}
		});
		return pager;
	}
}
