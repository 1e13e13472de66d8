/*
 * When a Sina share completes, closes the share screen with a fade-in and slide-out-to-bottom
 * transition, whatever status code came back.
 */
package com.zenrilix.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 新浪分享监听类
 */
class SinaPostListener implements SocializeListeners.SnsPostListener{
	final SinaShareActivity activity;
	SinaPostListener(SinaShareActivity activity){this.activity=activity;}
	@Override
	public void onStart() {}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		activity.finish();
		// overridePendingTransition is called right after finish so it applies to this exit.
		activity.overridePendingTransition(android.R.anim.fade_in, R.anim.anim_out_to_bottom);
	}		
}
