// SKELETON(issue 5): to be written
package com.zalremex.customer.ui.other;

import com.zalremex.customer.base.BaseFragment;

public class CMOtherFragment extends BaseFragment {

	public static CMOtherFragment getInstance() {
		return new CMOtherFragment();
	}
}
