// Stands for the social SDK's shared image.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final int resId;

	public UMImage(Context context, int resId) {
		// The context is ignored here; the SDK uses it to load the image.
		this.resId = resId;
	}

	@Override
	public String toString() {
		return "image res 0x" + Integer.toHexString(resId);
	}
}
