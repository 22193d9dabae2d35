// SKELETON(issue 7): to be written
package com.zalremex.customer.ui.parking;

import android.os.Bundle;
import com.zalremex.customer.base.BaseFragment;

public class CMParkingFragment extends BaseFragment {

	public void onCMBack(Bundle bundle) {
	}
}
