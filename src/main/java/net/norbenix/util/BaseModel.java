package net.norbenix.util;

import java.util.HashMap;

/**
 * 数据模型: named fields, set with put.
 */
public class BaseModel extends HashMap<String, Object> {

	/**
	 * The field as text; empty text when it is not set.
	 */
	public String getStr(String key) {
		Object value = get(key);
		return value == null ? "" : value.toString();
	}
}
