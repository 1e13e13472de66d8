/*
 * Keeps the download address given by LogoConfigCallback and, on the dialog's click, leaves the
 * splash screen for an external viewer.
 */
package com.zenrilix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK on the optional update dialog: opens the download address in a browser and closes the splash screen.
 */
class LogoUpdateDialogListener implements DialogInterface.OnClickListener {
	final LogoConfigCallback callback;
	private final String url;
	LogoUpdateDialogListener(LogoConfigCallback callback, String url){
		this.callback=callback;
		this.url=url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		// finish() runs after startActivity, so the splash activity is no longer on the back stack
		// when the user leaves the browser.
		callback.activity.finish();
	}
}
