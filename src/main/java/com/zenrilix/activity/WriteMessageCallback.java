package com.zenrilix.activity;

/**
 * 提交消息回调类
 */
class WriteMessageCallback extends com.d.a.e.a.d<String>{
	final WriteMessageActivity activity;
	WriteMessageCallback(WriteMessageActivity activity){this.activity=activity;}
	/**
	 * The response text goes unparsed to handleSubmitResponse.
	 */
	@Override
	public void a(com.d.a.e.e<String> responseInfo) {
		String response = responseInfo.a;
		com.zenrilix.util.AppHelper.debugLog("onSuccess()------>:" + response);
		activity.handleSubmitResponse(response);
	}
	@Override
	public void d() {super.d();}
	@Override
	public void a(long total, long current, boolean isUploading) 
	{super.a(total, current, isUploading);}
	/**
	 * A failed submit is logged and closes the progress dialog; the message stays for another try.
	 */
	@Override
	public void a(com.d.a.d.c_2 exception, String msg) {
		com.zenrilix.util.AppHelper.debugLog("onFailure()------>:" + msg);
		activity.progressDialog.cancel();
	}
}
