/*
 * CarItem for a brand title row: it holds a title string and the CarBrandItem entries shown under
 * it. It always reports itself as a brand title and never as an answer.
 */
package com.zalremex.customer.mode;

import java.util.List;

/**
 * 品牌标题item类
 * 
 */
public class CarBanner implements CarItem {

	// banner的品牌
	private List<CarBrandItem> carBrandItems;
	// banner的品牌标题
	private String carTitle;

	public List<CarBrandItem> getCarBrandItems() {
		return carBrandItems;
	}

	public void setCarBrandItems(List<CarBrandItem> carBrandItems) {
		this.carBrandItems = carBrandItems;
	}

	public String getCarTitle() {
		return carTitle;
	}

	public void setCarTitle(String carTitle) {
		this.carTitle = carTitle;
	}

	@Override
	public boolean isCarBrandTitle() {
		return true;
	}

	@Override
	public boolean isAnswer() {
		return false;
	}

}
