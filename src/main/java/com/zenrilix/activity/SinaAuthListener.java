/*
 * Continues a post after Sina Weibo authorization: on success it shows a toast, makes sure a
 * spinner dialog is up, and asks the share service for the user's profile, handing the pending
 * message to SinaUserInfoListener, which submits it; start, error and cancel do nothing.
 */
package com.zenrilix.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.zenrilix.util.AppHelper;

/**
 * 新浪授权监听类
 */
@SuppressWarnings("deprecation")
class SinaAuthListener implements SocializeListeners.UMAuthListener{

	final WriteMessageActivity activity;
	private final String message;
	SinaAuthListener(WriteMessageActivity activity,String message){this.activity=activity;this.message=message;}
	@Override
	public void onStart(SHARE_MEDIA platform) {}
	@Override
	public void onError(SocializeException arg0, SHARE_MEDIA arg1) {}
	@Override
	public void onCancel(SHARE_MEDIA platform) {}
	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		// Success is judged by a non-empty uid in the result bundle; anything else is only logged.
		if(value != null && !TextUtils.isEmpty(value.getString("uid"))){
			Toast.makeText(activity, "授权成功.", Toast.LENGTH_SHORT).show();
			// The dialog is created and shown only once and stays on the activity, where
			// WriteMessageCallback cancels it when a submit fails.
			if(activity.progressDialog == null){
				activity.progressDialog = new ProgressDialog(activity); 
				activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.progressDialog.setIndeterminate(false);
				activity.progressDialog.setCancelable(true);
				activity.progressDialog.show();			
			}
			activity.shareService.getPlatformInfo(activity, SHARE_MEDIA.SINA, new SinaUserInfoListener(this,message));
		}else {
			AppHelper.debugLog("授权失败");
		}
	}																						
}
