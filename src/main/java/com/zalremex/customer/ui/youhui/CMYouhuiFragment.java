// SKELETON(issue 7): to be written
package com.zalremex.customer.ui.youhui;

import com.zalremex.customer.base.BaseFragment;

public class CMYouhuiFragment extends BaseFragment {

	public static CMYouhuiFragment getInstance() {
		return new CMYouhuiFragment();
	}
}
