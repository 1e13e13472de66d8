// Stands for the social SDK's platforms.
package com.umeng.socialize.bean;

public enum g {
	SINA, WEIXIN, WEIXIN_CIRCLE, QQ
}
