package com.zalremex.login;

import com.db.car.contentprovider.CarDataStore;
import com.zalremex.baseData.MyCar.CarBean;

/**
 * Uploads one car: it joins the cars kept on the device, which are then sent.
 */
public class UploadCarTask extends PendingCarsTask {
	private final CarBean car;

	public UploadCarTask(UploadCardService service, CarBean car) {
		super(service);
		this.car = car;
	}

	@Override
	public void run() {
		CarDataStore.add(car);
		super.run();
	}
}
