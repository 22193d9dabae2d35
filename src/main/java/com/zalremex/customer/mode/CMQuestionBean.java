/*
 * Serializable wrapper around one list of CarBrandItemData entries. The setter stores the caller's
 * list by reference, so both sides share the same list.
 */
package com.zalremex.customer.mode;

import java.io.Serializable;
import java.util.List;

/***
 * 
 * @功能描述：设置车型品牌的条目数据总类
 * 
 */
public class CMQuestionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<CarBrandItemData> carBrandItemDatas;

	public List<CarBrandItemData> getCarBrandItemDatas() {
		return carBrandItemDatas;
	}

	public void setCarBrandItemDatas(List<CarBrandItemData> carBrandItemDatas) {
		this.carBrandItemDatas = carBrandItemDatas;
	}

}
