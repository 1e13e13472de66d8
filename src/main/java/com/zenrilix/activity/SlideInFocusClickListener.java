/*
 * Same slide-in as SlideInClickListener, with two extra steps first: the tapped image's parent is
 * told not to intercept the gesture, and the image takes focus from the touch.
 */
package com.zenrilix.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.zenrilix.c.ZoomImageView;
import com.zenrilix.util.AppHelper;

class SlideInFocusClickListener implements View.OnClickListener{
	final MerchantDetailsActivity.PlaceholderFragment fragment;
	SlideInFocusClickListener(MerchantDetailsActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		((ZoomImageView)v).setScaleType(ImageView.ScaleType.FIT_CENTER);
		// This keeps the parent from taking over the rest of this gesture while the layout changes
		// below.
		v.getParent().requestDisallowInterceptTouchEvent(true);
		v.requestFocusFromTouch();
		fragment.scrollLayout.setVisibility(View.VISIBLE);
		fragment.scrollView.bringToFront();
		fragment.setOverlayVisible(false);
		fragment.slideUp(fragment.slideshow);
		// The scroll view starts one screen height below and settles at 0; fill-after holds it at
		// the end position.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, AppHelper.screenHeight, 0);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		fragment.scrollView.startAnimation(translateAnimation);
	}	
}
