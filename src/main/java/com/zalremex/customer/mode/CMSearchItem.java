/*
 * Holds one search result for a list that mixes CarItem rows. Every field is a string kept as
 * received, except tags. Both CarItem flags are false, so the row is neither a brand title nor an
 * answer row.
 */
package com.zalremex.customer.mode;

import java.util.List;

public class CMSearchItem implements CarItem {

	private String id;
	private String title;
	private String time;
	private String name;
	private String avartar;
	/**
	 * This is text, not a boolean, and is kept exactly as the server sent it.
	 */
	private String is_verifed;
	private String userId;
	private String huifu;
	private String fenlei;
	private String carIcon;
	private String userGender;
	/**
	 * This stays null until setTags is called; the getter returns the same list object it was
	 * given.
	 */
	private List<String> tags;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvartar() {
		return avartar;
	}

	public void setAvartar(String avartar) {
		this.avartar = avartar;
	}

	public String getIs_verifed() {
		return is_verifed;
	}

	public void setIs_verifed(String is_verifed) {
		this.is_verifed = is_verifed;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHuifu() {
		return huifu;
	}

	public void setHuifu(String huifu) {
		this.huifu = huifu;
	}

	public String getFenlei() {
		return fenlei;
	}

	public void setFenlei(String fenlei) {
		this.fenlei = fenlei;
	}

	public String getCarIcon() {
		return carIcon;
	}

	public void setCarIcon(String carIcon) {
		this.carIcon = carIcon;
	}

	public String getUserGender() {
		return userGender;
	}

	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * A recommended question row with its answer.
	 */
	@Override
	public boolean isCarBrandTitle() {
		return false;
	}

	/**
	 * Together with isCarBrandTitle, this means the row reports neither flag.
	 */
	@Override
	public boolean isAnswer() {
		return false;
	}

}
