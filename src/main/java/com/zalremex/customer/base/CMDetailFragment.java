package com.zalremex.customer.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.client.R;
import com.umeng.analytics.MobclickAgent;

/**
 * A screen opened over a tab, with the tab bar hidden and Back (ivABack) in its title bar. Its
 * view is made once, by createView, and kept while another screen (the car picker, login) is
 * shown over it.
 */
public abstract class CMDetailFragment extends BaseFragment implements View.OnClickListener {

	protected View view;

	protected abstract View createView(LayoutInflater inflater);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = createView(inflater);
			view.findViewById(R.id.ivABack).setOnClickListener(this);
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		MainActivity.getInstance().hideTableView(true, 0);
		MainActivity.getInstance().mContent = this;
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivABack) {
			getFragmentManager().popBackStack();
		}
	}
}
