package com.zenrilix.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 新浪授权监听类
 */
@SuppressWarnings("deprecation")
class SinaAuthListener implements SocializeListeners.UMAuthListener{

	final WriteMessageActivity activity;
	private final String message;
	SinaAuthListener(WriteMessageActivity activity,String message){this.activity=activity;this.message=message;}
	@Override
	public void a(com.umeng.socialize.bean.g midea) {}
	@Override
	public void a(com.umeng.socialize.a.a_2 arg0, com.umeng.socialize.bean.g arg1) {}
	@Override
	public void b(com.umeng.socialize.bean.g midea) {}
	@Override
	public void a(Bundle value, com.umeng.socialize.bean.g midea) {
		// Authorization counts only with a non-empty uid; otherwise it is only logged and no
		// message is sent.
		if(value != null && !TextUtils.isEmpty(value.getString("uid"))){
			Toast.makeText(activity, "授权成功.", Toast.LENGTH_SHORT).show();
			// Created and shown only when none exists yet; an existing dialog is left as is.
			if(activity.progressDialog == null){
				activity.progressDialog = new ProgressDialog(activity); 
				activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.progressDialog.setIndeterminate(false);
				activity.progressDialog.setCancelable(true);
				activity.progressDialog.show();			
			}
			// The message is submitted later by SinaUserInfoListener once the user info arrives.
			activity.shareService.a(activity, com.umeng.socialize.bean.g.SINA, new SinaUserInfoListener(this,message));
		}else {
			com.zenrilix.util.AppHelper.debugLog("授权失败");
		}
	}																						
}
