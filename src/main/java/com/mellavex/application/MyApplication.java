/*
 * Keeps the application context in a static field set in onCreate; getAppContext returns null
 * before that.
 */
package com.mellavex.application;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}

}
