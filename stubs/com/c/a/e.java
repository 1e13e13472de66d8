// Stands for a third-party SDK's start-up call; does nothing.
package com.c.a;

import android.app.Activity;

public class e {
	public static void a(Activity activity) {
	}
}
