// SKELETON(issue 7): to be written
package com.zalremex.customer.ui.book;

import android.os.Bundle;
import com.zalremex.customer.base.BaseFragment;

public class CMBookingFragment extends BaseFragment {

	public static CMBookingFragment getInstance() {
		return new CMBookingFragment();
	}

	public void onCMBack(Bundle bundle) {
	}
}
