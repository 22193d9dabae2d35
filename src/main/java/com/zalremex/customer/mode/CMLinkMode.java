package com.zalremex.customer.mode;

/**
 * A link and the text shown for it.
 */
public class CMLinkMode {

	private String link;
	private String name;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
