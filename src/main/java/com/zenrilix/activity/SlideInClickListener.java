/*
 * Tapping a slide image brings the detail scroll view back: the image is fitted to center, the
 * scroll layout shown and brought to the front, the overlay hidden, the slideshow slid up, and the
 * scroll view animated from one screen height below to its place over 500 ms.
 */
package com.zenrilix.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.zenrilix.c.ZoomImageView;
import com.zenrilix.util.AppHelper;

class SlideInClickListener implements View.OnClickListener{
	final MerchantDetailsActivity.PlaceholderFragment fragment;
	SlideInClickListener(MerchantDetailsActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		((ZoomImageView)v).setScaleType(ImageView.ScaleType.FIT_CENTER);
		fragment.scrollLayout.setVisibility(View.VISIBLE);
		fragment.scrollView.bringToFront();
		fragment.setOverlayVisible(false);
		fragment.slideUp(fragment.slideshow);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, AppHelper.screenHeight, 0);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		fragment.scrollView.startAnimation(translateAnimation);
	}
}
