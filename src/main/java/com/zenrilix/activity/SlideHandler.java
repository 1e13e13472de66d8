/*
 * On any message, slides the fragment's scroll view down by the screen height over 500 ms, holding
 * it there afterwards, attaches SlideDownAnimationListener for the end of that animation, and
 * starts the slideshow's slide-down.
 */
package com.zenrilix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.TranslateAnimation;

import com.zenrilix.util.AppHelper;

class SlideHandler extends Handler{
	final MerchantDetailsActivity.PlaceholderFragment fragment;
	SlideHandler(MerchantDetailsActivity.PlaceholderFragment fragment){this.fragment=fragment;}
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,0, AppHelper.screenHeight);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		fragment.scrollView.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new SlideDownAnimationListener(this));
		fragment.slideDown(fragment.slideshow);
	}
}
