// SKELETON(issue 7): to be written
package com.zalremex.customer.ui.book;

import com.zalremex.customer.base.BaseFragment;

public class CMBookingsFragment extends BaseFragment {

	public static CMBookingsFragment getInstance() {
		return new CMBookingsFragment();
	}
}
