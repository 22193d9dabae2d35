package com.zalremex.customer.ui.carlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarBrandItemData;

/**
 * One of my cars (argument "carDetails", from CarManagerAdapter): its logo and name. Its model is
 * changed through the car picker, whose choice goes to the list the car came from.
 */
public class CarDetailsFragment extends BaseFragment implements View.OnClickListener {

	private CarManagerListFragment listFragment;
	private CarBrandItemData carDetails;

	public static CarDetailsFragment getInstance(CarManagerListFragment listFragment) {
		CarDetailsFragment fragment = new CarDetailsFragment();
		fragment.listFragment = listFragment;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cm_car_details, null);
		carDetails = (CarBrandItemData) getArguments().getSerializable("carDetails");
		ImageLoader.getInstance().displayImage(carDetails.getBrand_url(), (ImageView) view.findViewById(R.id.ivCarLogo));
		((TextView) view.findViewById(R.id.tvContent)).setText(carDetails.getBrand_name());
		view.findViewById(R.id.ivABack).setOnClickListener(this);
		view.findViewById(R.id.btChangeModel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		MainActivity.getInstance().hideTableView(true, 0);
		MainActivity.getInstance().mContent = this;
		super.onResume();
		MobclickAgent.onPageStart("CarDetails");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CarDetails");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivABack) {
			getFragmentManager().popBackStack();
		} else {
			listFragment.changeModel(carDetails);
		}
	}
}
