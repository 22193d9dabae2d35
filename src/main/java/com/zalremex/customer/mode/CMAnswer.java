/*
 * Holds the data for one answer row: who replied, their avatar and car model, the reply text and
 * time, an IM account, and nested replies. It is a CarItem that always reports itself as an answer
 * and never as a brand title, so list code can tell it apart from title rows.
 */
package com.zalremex.customer.mode;

import java.util.List;

/**
 * 提问或回答item类
 * 
 */
public class CMAnswer implements CarItem {

	private String url;
	// 回复已完成
	private int isClose;
	// 回复人名称
	private String name;
	// 回复人头像
	private String carUrl;
	// 回复的详细车型
	private String carDesc;
	// 回复内容
	private String content;
	// 回复的时间
	private String time;
	// 是否接受过im聊天
	private boolean isAcceptChat = false;
	// 回复的id
	private String id;

	/**
	 * Nested replies, kept by reference as passed in; null until setListReply is called.
	 */
	private List<CarReplyItem> listReply;

	private String yonghuTitle;

	private String certificateContent;

	private String stringAid;

	private int indexIndicate;

	private int gender;

	private String im_account;

	private String partenerUrl;

	public String getIm_account() {
		return im_account;
	}

	public void setIm_account(String im_account) {
		this.im_account = im_account;
	}

	public boolean isAcceptChat() {
		return isAcceptChat;
	}

	public void setAcceptChat(boolean isAcceptChat) {
		this.isAcceptChat = isAcceptChat;
	}

	public List<CarReplyItem> getListReply() {
		return listReply;
	}

	public void setListReply(List<CarReplyItem> listReply) {
		this.listReply = listReply;
	}

	/**
	 * Returns the raw int flag, not a boolean, so callers compare it with their own values.
	 */
	public int isClose() {
		return isClose;
	}

	public void setClose(int isClose) {
		this.isClose = isClose;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCarUrl() {
		return carUrl;
	}

	public void setCarUrl(String carUrl) {
		this.carUrl = carUrl;
	}

	public String getCarDesc() {
		return carDesc;
	}

	public void setCarDesc(String carDesc) {
		this.carDesc = carDesc;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Writes yonghuTitle, which is read back through getYonghuTitle; the setter and getter names
	 * do not match.
	 */
	public void setTitle(String yonghuTitle) {
		this.yonghuTitle = yonghuTitle;
	}

	public String getYonghuTitle() {
		return yonghuTitle;
	}

	/**
	 * Paired with getCertifiContent, both backed by certificateContent.
	 */
	public void setCertifiContent(String certificateContent) {
		this.certificateContent = certificateContent;
	}

	public String getCertifiContent() {
		return certificateContent;
	}

	/**
	 * Stores into stringAid; getAid reads the same field.
	 */
	public void setAid(String stringAid) {
		this.stringAid = stringAid;
	}

	public String getAid() {
		return stringAid;
	}

	/**
	 * Backed by indexIndicate and read back with getCertifidIndicate.
	 */
	public void setCertifidIndicate(int indexIndicate) {
		this.indexIndicate = indexIndicate;
	}

	public int getCertifidIndicate() {
		return indexIndicate;
	}

	/**
	 * Stored in gender and returned unchanged by getSexIndex.
	 */
	public void setSexIndex(int gender) {
		this.gender = gender;
	}

	public int getSexIndex() {
		return gender;
	}

	public void setPartenerUrl(String partenerUrl) {
		this.partenerUrl = partenerUrl;
	}

	public String getPartenerUrl() {
		return partenerUrl;
	}

	/**
	 * Fixed flags place every CMAnswer in the answer branch of CarItem checks.
	 */
	@Override
	public boolean isCarBrandTitle() {
		return false;
	}

	@Override
	public boolean isAnswer() {
		return true;
	}

}
