package com.zalremex.customer.mode;

/**
 * The user a reply is addressed to; also a similar-question row (qid, title).
 */
public class CarReplyItem {

	private String uid;
	private String username;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
