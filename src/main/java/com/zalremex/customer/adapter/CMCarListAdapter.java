package com.zalremex.customer.adapter;

import com.zalremex.customer.mode.CarBrandItemData;
import com.zalremex.customer.ui.carlist.CarManagerListFragment;

import java.util.List;

/**
 * The rows of my cars: CarManagerAdapter's, under the name that CMAlertDialog's delete confirm
 * (type 10) calls delMessage on.
 */
public class CMCarListAdapter extends CarManagerAdapter {

	public CMCarListAdapter(CarManagerListFragment fragment, List<CarBrandItemData> lists, int carIndexChoose, String url) {
		super(fragment, lists, carIndexChoose, url);
	}
}
