/*
 * When a collapse animation on the given view ends, swaps the animation's transform for real
 * layout margins on the fragment's slideshow, pulling it up by 330 dp and widening it 20 dp past
 * each side, and marks the fragment's controls as not hidden.
 */
package com.zenrilix.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.zenrilix.util.AppHelper;

class CollapseAnimationListener implements Animation.AnimationListener{
	final MerchantDetailsActivity.PlaceholderFragment fragment;
	private final View view;
	CollapseAnimationListener(MerchantDetailsActivity.PlaceholderFragment fragment, View view){
		this.fragment=fragment;
		this.view=view;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.controlsHidden = false;
		// The animation is cleared before the margins change so a fill-after transform is not
		// applied on top of the new position.
		view.clearAnimation();
		int offset = AppHelper.dpToPx(fragment.activity, 330);
		int sideOffset = AppHelper.dpToPx(fragment.activity, 20);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragment.slideshow.getLayoutParams();
		layoutParams.setMargins(-sideOffset, -offset, -sideOffset, 0);
	    fragment.slideshow.setLayoutParams( layoutParams );  
	    fragment.slideshow.getParent().requestLayout();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}				
}
