// SKELETON(issue 4): to be written
package com.zalremex.customer.ui.renzheng;

import com.zalremex.customer.base.BaseFragment;

public class CMRenzhengFragment extends BaseFragment {

	public static CMRenzhengFragment getInstance() {
		return new CMRenzhengFragment();
	}
}
