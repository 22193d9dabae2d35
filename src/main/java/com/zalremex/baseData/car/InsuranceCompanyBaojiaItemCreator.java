package com.zalremex.baseData.car;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a InsuranceCompanyBaojiaItem in the order its writeToParcel writes it.
 */
public class InsuranceCompanyBaojiaItemCreator implements Parcelable.Creator<InsuranceCompanyBaojiaItem>
{
	@Override
	public InsuranceCompanyBaojiaItem createFromParcel(Parcel source)
	{
		// writeToParcel writes nothing, so there is nothing to read.
		return new InsuranceCompanyBaojiaItem();
	}

	@Override
	public InsuranceCompanyBaojiaItem[] newArray(int size)
	{
		return new InsuranceCompanyBaojiaItem[size];
	}
}
