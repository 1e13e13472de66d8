/*
 * Measures the window's visible display frame, which leaves out the system bars and any soft
 * keyboard, and stores its height in the static AppHelper.decorViewHeight for other code to read.
 */
package com.zenrilix.activity;

import android.graphics.Rect;

import com.zenrilix.util.AppHelper;

/**
 * 计算窗口可见区域的高度
 */
class DecorViewHeightRunnable implements Runnable{
	final HomePageActivity activity;
	DecorViewHeightRunnable(HomePageActivity activity){this.activity=activity;}
	@Override
	public void run() {
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		AppHelper.decorViewHeight = r.height();
		AppHelper.debugLog("------>decorViewHeight:" + AppHelper.decorViewHeight);
	}

}
