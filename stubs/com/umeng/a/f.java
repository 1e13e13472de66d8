// Stands for the analytics SDK's page tracking; does nothing.
package com.umeng.a;

import android.content.Context;

public class f {
	/** Page resumed. */
	public static void b(Context context) {
	}

	/** Page paused. */
	public static void a(Context context) {
	}
}
