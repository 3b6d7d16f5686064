// Stand-in replacing xUtils' BitmapUtils (xUtils 2 is served by no registry). The app only
// constructs it (BitmapHelp), so it holds the context and nothing more.
package com.lidroid.xutils;

import android.content.Context;

/**
 * Image loader placeholder: only the constructor the app calls.
 */
public class BitmapUtils {
	private final Context context;

	/**
	 * This only keeps the context; unlike xUtils' BitmapUtils, it loads, caches and displays no
	 * images.
	 */
	public BitmapUtils(Context context) {
		this.context = context;
	}
}
