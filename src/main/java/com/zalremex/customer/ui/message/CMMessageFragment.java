// SKELETON(issue 7): to be written
package com.zalremex.customer.ui.message;

import com.zalremex.customer.base.BaseFragment;

public class CMMessageFragment extends BaseFragment {

	public static CMMessageFragment getInstance() {
		return new CMMessageFragment();
	}
}
