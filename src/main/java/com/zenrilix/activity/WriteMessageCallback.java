/*
 * Handles the HTTP result of a message submit: on success the response body goes to
 * WriteMessageActivity.handleSubmitResponse, while start and progress callbacks only defer to the
 * base class.
 */
package com.zenrilix.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenrilix.util.AppHelper;

/**
 * 提交消息回调类
 */
class WriteMessageCallback extends RequestCallBack<String>{
	final WriteMessageActivity activity;
	WriteMessageCallback(WriteMessageActivity activity){this.activity=activity;}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// result holds the response body as a String, as the RequestCallBack<String> type
		// parameter gives.
		String response = responseInfo.result;
		AppHelper.debugLog("onSuccess()------>:" + response);
		activity.handleSubmitResponse(response);
	}
	@Override
	public void onStart() {super.onStart();}
	@Override
	public void onLoading(long total, long current, boolean isUploading) 
	{super.onLoading(total, current, isUploading);}
	/**
	 * A failed submit is logged and closes the progress dialog; the message stays for another try.
	 */
	@Override
	public void onFailure(HttpException exception, String msg) {
		AppHelper.debugLog("onFailure()------>:" + msg);
		activity.progressDialog.cancel();
	}
}
