// Stands for the social SDK's single sign-on handler.
package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * authorizeCallBack does nothing here; the SDK finishes the pending sign-in with the result.
 */
public class UMSsoHandler {
	/** Takes a returning activity result. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
