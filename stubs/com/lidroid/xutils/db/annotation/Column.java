// Stand-in replacing xUtils' Column annotation (xUtils 2 is served by no registry).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field DbUtils stores, under the given column name.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/**
	 * This must be given here; in xUtils, column defaults to empty and has a defaultValue member
	 * beside it.
	 */
	String column();
}
