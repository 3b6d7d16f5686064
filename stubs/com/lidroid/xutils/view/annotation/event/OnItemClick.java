// Stand-in replacing xUtils' OnItemClick annotation (xUtils 2 is served by no registry).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method taking (AdapterView, View, int, long) that ViewUtils.inject sets as item-click
 * listener of the AdapterViews with these ids.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	/**
	 * This holds only ids; xUtils' OnItemClick also has parentId, to look the views up inside a
	 * parent.
	 */
	int[] value();
}
