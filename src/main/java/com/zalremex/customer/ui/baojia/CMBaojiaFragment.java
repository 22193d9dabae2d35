// SKELETON(issue 3): to be written
package com.zalremex.customer.ui.baojia;

import com.zalremex.customer.base.BaseFragment;

public class CMBaojiaFragment extends BaseFragment {

	public static CMBaojiaFragment getInstance() {
		return new CMBaojiaFragment();
	}
}
