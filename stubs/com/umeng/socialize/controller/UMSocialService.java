// Stands for the social SDK's service: signs in a local account (System properties social.uid, social.screen_name, social.avatar) and logs what it shares.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private SinaShareContent content;

	UMSocialService() {
	}

	/** Signs in. */
	public void a(Activity activity, g platform, SocializeListeners.UMAuthListener listener) {
		listener.a(platform);
		Bundle values = new Bundle();
		values.putString("uid", System.getProperty("social.uid", "local-user"));
		listener.a(values, platform);
	}

	/** Gives the signed-in user. */
	public void a(Activity activity, g platform, SocializeListeners.UMDataListener listener) {
		listener.a();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", System.getProperty("social.uid", "local-user"));
		info.put("screen_name", System.getProperty("social.screen_name", "本地用户"));
		info.put("profile_image_url", System.getProperty("social.avatar", ""));
		listener.a(200, info);
	}

	/** Sets what to share. */
	public void a(SinaShareContent content) {
		this.content = content;
	}

	/** Shares the content set by a(SinaShareContent); the listener may be null. */
	public void b(Activity activity, g platform, SocializeListeners.SnsPostListener listener) {
		if (listener != null) listener.a();
		Log.i("UMSocialService", "share to " + platform + ": " + content);
		if (listener != null) listener.a(platform, 200, new m());
	}

	public SocializeConfig a() {
		return config;
	}
}
