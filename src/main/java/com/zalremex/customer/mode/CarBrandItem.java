/*
 * Holds one car brand entry: brand logo URL and name, brand and car ids, series name, a chosen
 * category, and a list of CarBrandItemData entries. As a CarItem it reports itself as neither a
 * brand title nor an answer, so list code treats it as a plain brand row.
 */
package com.zalremex.customer.mode;

import java.util.List;

/***
 * 
 * @功能描述：车型品牌的ITEM
 * 
 */
public class CarBrandItem implements CarItem {

	private String brandUrl;
	private String brandName;
	private List<CarBrandItemData> list;
	/**
	 * Read and written through setCarBrandId and getCarBrandId rather than accessors named after
	 * the field.
	 */
	private String brand_id;
	private String seriesName;
	private String carId;
	private String chooseBrandCategory;

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getBrandUrl() {
		return brandUrl;
	}

	public void setBrandUrl(String brandUrl) {
		this.brandUrl = brandUrl;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public List<CarBrandItemData> getList() {
		return list;
	}

	public void setList(List<CarBrandItemData> list) {
		this.list = list;
	}

	public void setCarBrandId(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getCarBrandId() {

		return brand_id;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setChooseBrandCategory(String chooseBrandCategory) {
		this.chooseBrandCategory = chooseBrandCategory;
	}

	public String getChooseBrandCategory() {
		return chooseBrandCategory;
	}

	/**
	 * Both checks return false, so this type falls through both the title branch and the answer
	 * branch.
	 */
	@Override
	public boolean isCarBrandTitle() {
		return false;
	}

	@Override
	public boolean isAnswer() {
		return false;
	}
}
