/*
 * The letter header in the brand list; CMAddcarFragment inserts one before each new first_char.
 */
package com.zalremex.customer.mode;

public class CarBrandItemTitleData implements CarItem {

	private String titleName;

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	/**
	 * The section title of the brand list.
	 */
	@Override
	public boolean isCarBrandTitle() {
		return true;
	}

	@Override
	public boolean isAnswer() {
		return false;
	}

}
