// Stands for the social SDK's configuration; the stand-in has no sign-in handlers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	/** The sign-in handler for a returning activity result, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
