/*
 * Is the xUtils string callback for a message board request of MessageBoardActivity. Only
 * onSuccess does work, giving the raw body to the activity for parsing.
 */
package com.zenrilix.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenrilix.util.AppHelper;

/**
 * 留言板请求回调类
 */
class LoadMessagesCallback extends RequestCallBack<String>{
	final MessageBoardActivity activity;
	LoadMessagesCallback(MessageBoardActivity activity){this.activity=activity;}
	/**
	 * Logs the raw response, then hands it to parseMessages.
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String response = responseInfo.result;
		AppHelper.debugLog("onSuccess()------>:" + response);
		// The body is not checked, so an empty or null result still reaches parseMessages.
		activity.parseMessages(response);			
	}
	/**
	 * onStart and onLoading add nothing to the base RequestCallBack behaviour.
	 */
	@Override
	public void onStart() {super.onStart();}
	@Override
	public void onLoading(long total, long current, boolean isUploading) 
	{super.onLoading(total, current, isUploading);}
	/**
	 * A failed request is only logged.
	 */
	@Override
	public void onFailure(HttpException exception, String msg) {
		AppHelper.debugLog("onFailure()------>:" + msg);
	}
}
