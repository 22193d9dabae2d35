// SKELETON(issue 5): to be written
package com.zalremex.customer.ui.wo;

import com.zalremex.customer.base.BaseFragment;

public class CMWoFragment extends BaseFragment {

	public static CMWoFragment getInstance() {
		return new CMWoFragment();
	}
}
