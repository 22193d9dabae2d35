/*
 * Rebuilds a policy list from a Parcel.
 */
package com.zalremex.baseData.Secure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a SecurePolicyListData in the order its writeToParcel writes it.
 */
public class SecurePolicyListDataCreator implements Parcelable.Creator<SecurePolicyListData>
{
	@Override
	public SecurePolicyListData createFromParcel(Parcel source)
	{
		SecurePolicyListData data = new SecurePolicyListData();
		// readList appends into the existing items list, so items must already be non-null after
		// construction. Each element is read with SecurePolicyItemData's class loader.
		source.readList(data.items, SecurePolicyItemData.class.getClassLoader());
		return data;
	}

	@Override
	public SecurePolicyListData[] newArray(int size)
	{
		return new SecurePolicyListData[size];
	}
}
