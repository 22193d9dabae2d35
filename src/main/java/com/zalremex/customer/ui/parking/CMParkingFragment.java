/*
 * Keeps the car name it is handed in a field, so the text view can show it whether the choice
 * arrives before or after the view exists.
 */
package com.zalremex.customer.ui.parking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;

/**
 * Parking: shows the car that the car picker hands it (onCMBack).
 */
public class CMParkingFragment extends BaseFragment {

	private TextView tvCar;
	private String car;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tvCar = (TextView) inflater.inflate(R.layout.cm_parking, null);
		tvCar.setText(car);
		return tvCar;
	}

	public void onCMBack(Bundle bundle) {
		car = bundle.getString("carBrand");
		// Before onCreateView has run there is no view yet; the name waits in car and is set when
		// the view is created.
		if (tvCar != null) {
			tvCar.setText(car);
		}
	}
}
