// Stands for the social SDK's service: signs in a local account (System properties social.uid, social.screen_name, social.avatar) and logs what it shares.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private SinaShareContent content;

	UMSocialService() {
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		// Calls onStart, then onComplete at once on the calling thread, and never onError or
		// onCancel; the SDK opens a sign-in screen and reports later.
		listener.onStart(platform);
		Bundle values = new Bundle();
		values.putString("uid", System.getProperty("social.uid", "local-user"));
		listener.onComplete(values, platform);
	}

	/** Gives the signed-in user. */
	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", System.getProperty("social.uid", "local-user"));
		info.put("screen_name", System.getProperty("social.screen_name", "本地用户"));
		info.put("profile_image_url", System.getProperty("social.avatar", ""));
		listener.onComplete(200, info);
	}

	public void setShareMedia(SinaShareContent content) {
		this.content = content;
	}

	/** Shares the content set by setShareMedia; the listener may be null. */
	public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		if (listener != null) listener.onStart();
		// Only logs here; the SDK posts the content to the platform.
		Log.i("UMSocialService", "share to " + platform + ": " + content);
		if (listener != null) listener.onComplete(platform, 200, new SocializeEntity());
	}

	public SocializeConfig getConfig() {
		return config;
	}
}
