package com.db.tools;

public class DBAppTools {

	/**
	 * 默认页码
	 */
	private static final int DefaultPageNum = 1;
	/**
	 * 默认每页大小
	 */
	private static final int DefaultPageSize = 20;

	/**
	 * 页码，保证大于0
	 * 
	 * @param pageNum 页码
	 * @return
	 */
	public static int getPageNum(int pageNum) {
		return pageNum <= 0 ? DefaultPageNum : pageNum;
	}

	/**
	 * 每页大小，保证大于0
	 * 
	 * @param pagesize 每页大小
	 * @return
	 */
	public static int getPageSize(int pagesize) {
		return pagesize <= 0 ? DefaultPageSize : pagesize;
	}

	/**
	 * 指定的页面显示的初始行
	 * 
	 * @param pageSize 单页大小
	 * @param pageNum 页码
	 * @param count 记录总数
	 * @return
	 */
	public static int getCousorPosition(int pageSize, int pageNum, int count) {

		// Offset of the page's first row. For example, size 20 and page 3 give 20 * 2 = 40. Values
		// of zero or less fall back to page 1 and size 20.
		int movePositon = getPageSize(pageSize) * (getPageNum(pageNum) - 1);

		// Returns -1 when the page starts at or past the end, which always happens when count is
		// 0.
		if (movePositon >= count) {
			// 如果指定的起始行比最后一行还大，
			movePositon = -1;
		}

		return movePositon;
	}
}
