// Stands for the social SDK's single sign-on handler.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	/** Takes a returning activity result. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
