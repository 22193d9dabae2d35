// SKELETON(issue 7): to be written
package com.zalremex.customer.ui.service;

import android.os.Bundle;
import com.zalremex.customer.base.BaseFragment;

public class CMSSSSListFragment extends BaseFragment {

	public static CMSSSSListFragment getInstance() {
		return new CMSSSSListFragment();
	}

	public void onCMBack(Bundle bundle) {
	}
}
