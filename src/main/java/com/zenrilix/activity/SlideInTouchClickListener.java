/*
 * Brings the detail scroll view into view when a slide image is tapped, after keeping the image's
 * parent from intercepting the gesture and moving focus to the image.
 */
package com.zenrilix.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.zenrilix.c.ZoomImageView;
import com.zenrilix.util.AppHelper;

class SlideInTouchClickListener implements View.OnClickListener{
	final MerchantDetailsActivity.PlaceholderFragment fragment;
	SlideInTouchClickListener(MerchantDetailsActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		((ZoomImageView)v).setScaleType(ImageView.ScaleType.FIT_CENTER);
		v.getParent().requestDisallowInterceptTouchEvent(true);
		// requestFocusFromTouch leaves touch mode if needed so the image can take focus.
		v.requestFocusFromTouch();
		fragment.scrollLayout.setVisibility(View.VISIBLE);
		fragment.scrollView.bringToFront();
		fragment.setOverlayVisible(false);
		fragment.slideUp(fragment.slideshow);
		// A 500 ms slide from one screen height below up to the resting position, held there by
		// fill-after.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, AppHelper.screenHeight, 0);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		fragment.scrollView.startAnimation(translateAnimation);
	}
}
