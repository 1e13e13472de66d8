/*
 * Reacts only to the end of the slide-down animation and reaches the details fragment's views
 * through handler.fragment.
 */
package com.zenrilix.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the details layer has slid off the screen, hides it and brings the slideshow to the front.
 * A tap on an image (the SlideIn listeners) shows the layer again.
 */
class SlideDownAnimationListener implements Animation.AnimationListener{
	final SlideHandler handler;
	SlideDownAnimationListener(SlideHandler handler){
		this.handler=handler;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		handler.fragment.scrollLayout.setVisibility(View.GONE);
		// clearAnimation removes the finished animation from the scroll view, so any fill-after
		// transform it left stops applying.
		handler.fragment.scrollView.clearAnimation();
		// bringToFront moves the slideshow to the end of its parent's child order, so it draws
		// above its siblings.
		handler.fragment.slideshow.bringToFront();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
