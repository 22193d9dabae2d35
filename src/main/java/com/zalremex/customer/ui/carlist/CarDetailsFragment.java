// SKELETON(issue 7): to be written
package com.zalremex.customer.ui.carlist;

import com.zalremex.customer.base.BaseFragment;

public class CarDetailsFragment extends BaseFragment {

	public static CarDetailsFragment getInstance(CarManagerListFragment list) {
		return new CarDetailsFragment();
	}
}
