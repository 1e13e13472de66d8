/*
 * Lazily builds one BitmapUtils and hands back the same one until release drops it.
 */
package com.zenrilix.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * Holds the process's one image loader.
 */
public class CacheHolder {

	private static BitmapUtils imageLoader;

	public static BitmapUtils getCache(Context context) {
		// The context of the first caller is the one the loader is built with.
		if (imageLoader == null) {
			imageLoader = new BitmapUtils(context);
		}
		return imageLoader;
	}

	public static void release() {
		// The next getCache call builds a fresh loader.
		imageLoader = null;
	}
}
