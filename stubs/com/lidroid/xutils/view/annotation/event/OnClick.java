// Stand-in replacing xUtils' OnClick annotation (xUtils 2 is served by no registry).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method taking (View) that ViewUtils.inject sets as click listener of the views with
 * these ids.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	/**
	 * This holds only ids; xUtils' OnClick also has parentId, to look the views up inside a
	 * parent.
	 */
	int[] value();
}
