/*
 * A dialog request: type selects the dialog's behaviour, and the strings are what it shows or
 * opens. CMAddquestionFragment sets only type, 1, after a failed post.
 */
package com.zalremex.customer.mode;

/**
 * What CMAlertDialog shows and acts on.
 */
public class CarTip {

	/**
	 * This is 0 until set.
	 */
	private int type;
	private String content;
	private String questionContent;
	private String url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
