// SKELETON(issue 5): to be written
package com.zalremex.customer.ui.wo;

import com.zalremex.customer.base.BaseFragment;

public class CMProfileFragment extends BaseFragment {

	public void setSex(String sex) {
	}
}
