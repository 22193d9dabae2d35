/*
 * A generic list row whose fields each screen fills with its own meaning. It is the one CarItem
 * here whose isAnswer is true. Number, tag and boolean fields keep their zero, null or false
 * defaults unless set.
 */
package com.zalremex.customer.mode;

import java.util.List;

/**
 * General list row; each screen fills the fields with its own data.
 */
public class CarDetails implements CarItem {

	private String id;
	private String qid;
	private String name;
	private String title;
	private String desc;
	private String time;
	private String category;
	private String avartar;
	/**
	 * An int, unlike the text flags on the other row types; it is 0 until set.
	 */
	private int certifacate;
	/**
	 * This is null until setListTags is called, and the getter returns the same list object.
	 */
	private List<String> listTags;
	private String provinceName;
	/**
	 * This is false unless setAcceptBook(true) is called.
	 */
	private boolean acceptBook;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAvartar() {
		return avartar;
	}

	public void setAvartar(String avartar) {
		this.avartar = avartar;
	}

	public int getCertifacate() {
		return certifacate;
	}

	public void setCertifacate(int certifacate) {
		this.certifacate = certifacate;
	}

	public List<String> getListTags() {
		return listTags;
	}

	public void setListTags(List<String> listTags) {
		this.listTags = listTags;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public boolean isAcceptBook() {
		return acceptBook;
	}

	public void setAcceptBook(boolean acceptBook) {
		this.acceptBook = acceptBook;
	}

	/**
	 * A question row in HomeAdapter.
	 */
	@Override
	public boolean isCarBrandTitle() {
		return false;
	}

	@Override
	public boolean isAnswer() {
		// Returns true, while CMSearchItem, CarBrandItemData and CarBrandItemTitleData return
		// false.
		return true;
	}

}
