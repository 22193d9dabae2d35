package com.zalremex.customer.ui.carlist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalremex.customer.base.CMDetailFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarBrandItemData;

/**
 * One of my cars (argument "carDetails", from CarManagerAdapter): its logo and name. Its model is
 * changed through the car picker, whose choice goes to the list the car came from.
 */
public class CarDetailsFragment extends CMDetailFragment {

	private CarManagerListFragment listFragment;
	private CarBrandItemData carDetails;

	public static CarDetailsFragment getInstance(CarManagerListFragment listFragment) {
		CarDetailsFragment fragment = new CarDetailsFragment();
		fragment.listFragment = listFragment;
		return fragment;
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.cm_car_details, null);
		carDetails = (CarBrandItemData) getArguments().getSerializable("carDetails");
		ImageLoader.getInstance().displayImage(carDetails.getBrand_url(), (ImageView) v.findViewById(R.id.ivCarLogo));
		((TextView) v.findViewById(R.id.tvContent)).setText(carDetails.getBrand_name());
		v.findViewById(R.id.btChangeModel).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btChangeModel) {
			listFragment.changeModel(carDetails);
		} else {
			super.onClick(v);
		}
	}
}
