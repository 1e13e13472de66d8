// Stands for the social SDK's platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Fewer platforms than the SDK's enum, which also has QZONE.
	 */
	SINA, WEIXIN, WEIXIN_CIRCLE, QQ
}
