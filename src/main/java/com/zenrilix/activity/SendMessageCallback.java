package com.zenrilix.activity;

/**
 * 留言板请求回调类
 */
class SendMessageCallback extends com.d.a.e.a.d<String>{
	final MessageBoardActivity activity;
	SendMessageCallback(MessageBoardActivity activity){this.activity=activity;}
	/**
	 * Logs the raw response, then hands it to parseMessages.
	 */
	@Override
	public void a(com.d.a.e.e<String> responseInfo) {
		String response = responseInfo.a;
		com.zenrilix.util.AppHelper.debugLog("onSuccess()------>:" + response);
		activity.parseMessages(response);			
	}
	@Override
	public void d() {super.d();}
	@Override
	public void a(long total, long current, boolean isUploading) 
	{super.a(total, current, isUploading);}
	/**
	 * A failed request is only logged.
	 */
	@Override
	public void a(com.d.a.d.c_2 exception, String msg) {
		com.zenrilix.util.AppHelper.debugLog("onFailure()------>:" + msg);
	}
}
