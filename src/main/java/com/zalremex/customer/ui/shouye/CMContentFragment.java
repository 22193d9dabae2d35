// SKELETON(issue 3): to be written
package com.zalremex.customer.ui.shouye;

import android.os.Bundle;
import com.zalremex.customer.base.BaseFragment;

public class CMContentFragment extends BaseFragment {

	public static CMContentFragment getInstance() {
		return new CMContentFragment();
	}

	public void onCMBack(Bundle bundle) {
	}
}
