/*
 * Receives the Sina user profile requested by SinaAuthListener and, on status 200, submits the
 * pending message through WriteMessageActivity with the screen name and profile image URL.
 */
package com.zenrilix.activity;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zenrilix.util.AppHelper;

import java.util.Map;
import java.util.Set;

class SinaUserInfoListener implements SocializeListeners.UMDataListener{
	final SinaAuthListener parent;
	private final String message;
	SinaUserInfoListener(SinaAuthListener parent,String message){
		this.parent=parent;
		this.message=message;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onStart() {AppHelper.debugLog("获取平台数据开始...");}
	@Override
	public void onComplete(int status, Map<String, Object> info) {
		if(status == 200 && info != null){
			StringBuilder sb = new StringBuilder();
			Set<String> keys = info.keySet();
			// Every key and value is joined into one debug log entry, one pair per line.
			for(String key:keys){
				sb.append(key + "=" + info.get(key).toString() + "\r\n");
			}
			AppHelper.debugLog("sb.toString():" + sb.toString());
			String userName = info.get("screen_name").toString();
			String userProfile = info.get("profile_image_url").toString();
			parent.activity.submitMessage(userName, userProfile, message);
		}else{
			// Any other status or a null map is only logged, so nothing is submitted.
			AppHelper.debugLog("发生错误："+ status);
		}
	}																	
}
