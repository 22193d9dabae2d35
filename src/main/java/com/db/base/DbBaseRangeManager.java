package com.db.base;

import java.util.ArrayList;

/**
 * 多表管理器
 */
public interface DbBaseRangeManager {
	/**
	 * 所有表的名字
	 * 
	 * @return
	 */
	public ArrayList<String> getOurAllAbsRange();

}
