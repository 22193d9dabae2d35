package com.db.car.contentprovider;

import com.zalremex.app.baseStruct.MyApplication;
import com.zalremex.customer.mode.CarBean;
import com.zalremex.customer.utils.Util;

import java.util.List;

/**
 * The cars that wait on the device for their upload: the local car database, which the app's
 * UploadCardService sends and deletes once the server has them.
 */
public class CarDataStore {

	public static boolean hasPendingCars() {
		if (!carDataUtils.checkDbExist()) {
			return false;
		}
		List<CarBean> cars = carDao.queryAllCars(MyApplication.getInstance().getContentResolver());
		return cars != null && !cars.isEmpty();
	}

	/** Keeps car in the local database until it is uploaded. */
	public static void add(com.zalremex.baseData.MyCar.CarBean car) {
		CarBean bean = new CarBean();
		bean.car_id = Util.isEmpty(car.carId) ? "" + System.currentTimeMillis() : car.carId;
		bean.brand_id = car.brandId;
		bean.series_id = car.seriesId;
		bean.series_name = car.seriesName;
		bean.car_no = car.carNo;
		bean.buy_date = car.buyDate;
		bean.price = car.price;
		bean.cartype_id = car.carTypeId;
		bean.cartype_name = car.carTypeName;
		bean.is_default = car.isDefault;
		bean.pic_url = car.picUrl;
		bean.is_new = car.isNew;
		bean.car_runcity = car.runCity;
		bean.car_runcity_name = car.runCityName;
		carDao.insertCars(MyApplication.getInstance().getContentResolver(), bean);
	}
}
