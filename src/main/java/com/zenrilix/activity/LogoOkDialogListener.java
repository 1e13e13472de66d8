/*
 * Inherits onClick unchanged, so the forced dialog gets its own listener type with the same
 * behaviour.
 */
package com.zenrilix.activity;

/**
 * OK on the forced update dialog: the same as OK on the optional one, it opens the download
 * address in a browser and closes the splash screen.
 */
class LogoOkDialogListener extends LogoUpdateDialogListener {
	LogoOkDialogListener(LogoConfigCallback callback, String url){
		super(callback, url);
	}
}
