/*
 * Rebuilds a car from a Parcel by reading its fields one by one. Any change to the field order or
 * types in the writer must be mirrored here, or every later field shifts.
 */
package com.zalremex.baseData.MyCar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a CarBean in the order its writeToParcel writes it.
 */
public class CarBeanCreator implements Parcelable.Creator<CarBean>
{
	@Override
	public CarBean createFromParcel(Parcel source)
	{
		CarBean data = new CarBean();
		data.serverId = source.readString();
		data.carId = source.readString();
		data.brandId = source.readString();
		data.seriesId = source.readString();
		data.seriesName = source.readString();
		data.carNo = source.readString();
		data.buyDate = source.readString();
		data.price = source.readString();
		data.carTypeId = source.readString();
		data.carTypeName = source.readString();
		// isDefault is the only int among the strings, so it is read with readInt at exactly this
		// position.
		data.isDefault = source.readInt();
		data.picUrl = source.readString();
		data.isNew = source.readString();
		data.runCity = source.readString();
		data.runCityName = source.readString();
		return data;
	}

	@Override
	public CarBean[] newArray(int size)
	{
		return new CarBean[size];
	}
}
