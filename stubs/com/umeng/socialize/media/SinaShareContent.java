// Stands for the social SDK's Sina Weibo share content.
package com.umeng.socialize.media;

public class SinaShareContent {
	private UMImage image;
	private String text;

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setShareContent(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text + " (" + image + ")";
	}
}
