// SKELETON(issue 4): to be written
package com.zalremex.customer.ui.common;

import com.zalremex.customer.base.BaseFragment;

public class CMWebFragment extends BaseFragment {

	public static CMWebFragment getInstance() {
		return new CMWebFragment();
	}
}
