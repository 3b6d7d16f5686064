/*
 * Null-safe size check and clear for objects that may be a Map or a List; any other type counts as
 * empty and is left untouched.
 */
package com.yt.payee.common.utils;

import java.util.List;
import java.util.Map;

public class ListUtils {
	/**
	 * 判断集合是否为空，任何集合空<code>size为0</code> 或者 为空 <code>null</code>
	 */
	public static boolean isEmpty(final Object object) {
		int objectSize = 0;
		if (object != null) {
			if (object instanceof Map) {
				Map<?, ?> objectMap = (Map<?, ?>) object;
				objectSize = objectMap.size();
			} else if (object instanceof List) {
				List<?> objectList = (List<?>) object;
				objectSize = objectList.size();
			}
		}
		// Size stays 0 for null and for any type other than Map or List, so a non-empty Set still
		// returns true.
		return objectSize == 0;
	}

	/**
	 * 清空任何实现 <code>Map</code>或者<code>List</code>
	 */
	public static void setEmpty(final Object object) {
		if (object != null) {
			if (object instanceof Map) {
				Map<?, ?> objectMap = (Map<?, ?>) object;
				objectMap.clear();
			} else if (object instanceof List) {
				List<?> objectList = (List<?>) object;
				objectList.clear();
			}
		}
	}
}
