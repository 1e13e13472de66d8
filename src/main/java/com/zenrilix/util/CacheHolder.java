package com.zenrilix.util;

import android.content.Context;

import com.image.loader.ImageLoader;

/**
 * Holds the process's one image loader.
 */
public class CacheHolder {

	private static ImageLoader imageLoader;

	public static ImageLoader getCache(Context context) {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(context);
		}
		return imageLoader;
	}

	public static void release() {
		imageLoader = null;
	}
}
