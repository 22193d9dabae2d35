/*
 * Holds one brand row of the car picker, or one model row inside a series. For models,
 * CMAddcarFragment puts model_id in brand_id and the model name in brand_name, and copies the
 * brand's letter and logo into brand_firstChar and logoUrl. It is Serializable, so it can travel
 * in a Bundle.
 */
package com.zalremex.customer.mode;

import java.io.Serializable;

/**
 * A car brand, model or one of my cars.
 */
public class CarBrandItemData implements CarItem, Serializable {

	/**
	 * A fixed serial id keeps serialized copies readable while the field set stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private String brand_id;
	private String brand_name;
	private String brand_url;
	private String brand_firstChar;
	private String logoUrl;
	private String is_new;

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBrand_url() {
		return brand_url;
	}

	public void setBrand_url(String brand_url) {
		this.brand_url = brand_url;
	}

	public String getBrand_firstChar() {
		return brand_firstChar;
	}

	public void setBrand_firstChar(String brand_firstChar) {
		this.brand_firstChar = brand_firstChar;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	/**
	 * A brand, model or car row, never a title.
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
