/*
 * Lets list rows report their kind, as a brand title, an answer, or neither when both checks
 * return false.
 */
package com.zalremex.customer.mode;

/**
 * item显示类型，区分品牌标题和回答
 * 
 * 
 */
public interface CarItem {
	
	public boolean isCarBrandTitle();
	
	public boolean isAnswer();
	

}
