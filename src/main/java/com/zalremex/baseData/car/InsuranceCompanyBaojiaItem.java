/*
 * Builds one insurance quote row from a FieldMap entry, copying its string fields and parsing its
 * grade. The cid is supplied by the caller rather than read from the entry, so every item built in
 * one list pass carries the same cid.
 */
package com.zalremex.baseData.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.baseData.base.BaseData;
import com.zalremex.json.fields.FieldMap;

/**
 * 保险公司保单item
 */
public class InsuranceCompanyBaojiaItem extends BaseData implements Parcelable {
	public String uid;
	public String cid;
	public String pqid;
	public String aid;
	public String agentName;
	public String phone;
	public String companyName;
	/**
	 * The price default of "0.0" is always overwritten by fromJson; the grade default of 2.5f
	 * survives only when the grade value fails to parse.
	 */
	public String price = "0.0";
	public float grade = 2.5f;

	public static InsuranceCompanyBaojiaItem fromJson(FieldMap json, String cid) {
		InsuranceCompanyBaojiaItem resultBean = null;
		if (json != null) {
			resultBean = new InsuranceCompanyBaojiaItem();
			resultBean.cid = cid;
			resultBean.uid = json.getString("uid");
			resultBean.pqid = json.getString("pqid");
			resultBean.aid = json.getString("aid");
			resultBean.agentName = json.getString("aname");
			resultBean.phone = json.getString("phone");
			resultBean.companyName = json.getString("companyName");
			resultBean.price = json.getString("price");
			// A grade that does not parse as a float makes parseFloat throw, and the empty catch
			// keeps 2.5f; for example "4" gives 4.0f while "abc" leaves 2.5f.
			try {
				resultBean.grade = Float.parseFloat(json.getString("grade"));
			} catch (Exception e) {
			}
		}
		return resultBean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public static final Parcelable.Creator<InsuranceCompanyBaojiaItem> CREATOR = new InsuranceCompanyBaojiaItemCreator();

}
