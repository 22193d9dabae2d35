// SKELETON(issue 5): to be written
package com.zalremex.customer.ui.jishi;

import com.zalremex.customer.base.BaseFragment;

public class CMJishiFragment extends BaseFragment {

	public static CMJishiFragment getInstance() {
		return new CMJishiFragment();
	}
}
