// SKELETON(issue 5): to be written
package com.zalremex.customer.ui.login;

import com.zalremex.customer.base.BaseFragment;

public class CMLoginFragment extends BaseFragment {

	public static CMLoginFragment getInstance() {
		return new CMLoginFragment();
	}

	public static CMLoginFragment getInstance(BaseFragment from) {
		return new CMLoginFragment();
	}
}
