/*
 * Decides whether a value counts as empty: null, a blank or literal "null" string, a zero-length
 * array, or an empty List or Map.
 */
package com.lantanor.networkrequest.util;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

/**
 * 类<code>EmptyUtil</code>判空
 */
public class EmptyUtil {
	@SuppressWarnings("rawtypes")
	public static boolean isEmpty(Object object) {
		// 其他未识别的类型均视为空
		boolean isEmpty = true;
		try {
			if (object == null) {
				isEmpty = true;
			} else if (object.getClass().isAssignableFrom(String.class)) {
				// The "null" check uses the untrimmed value, so " null " is not empty while "  "
				// and "null" are.
				if (String.valueOf(object).trim().length() == 0 || "null".equals(object)) {
					isEmpty = true;
				} else {
					isEmpty = false;
				}
			} else if (object.getClass().isArray()) {
				isEmpty = Array.getLength(object) == 0;
			} else if (object instanceof List) {
				isEmpty = ((List) object).size() == 0;
			} else if (object instanceof Map) {
				isEmpty = ((Map) object).size() == 0;
			}
		} catch (Exception e) {
		}
		return isEmpty;
	}
}
