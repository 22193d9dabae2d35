// SKELETON(issue 7): to be written
package com.zalremex.customer.ui.carlist;

import android.os.Bundle;
import com.zalremex.customer.base.BaseFragment;

public class CMCarListFragment extends BaseFragment {

	public void addCar(Bundle bundle) {
	}
}
