package com.zalremex.customer.ui.carlist;

/**
 * My cars, as the me tab opens it: the car list of CarManagerListFragment, whose rows
 * (CMCarListAdapter) open a car's details and delete it after the dialog.
 */
public class CMCarListFragment extends CarManagerListFragment {

	public static CMCarListFragment getInstance() {
		return new CMCarListFragment();
	}
}
