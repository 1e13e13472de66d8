/*
 * When an animation on the given view ends, moves the slideshow back to a zero top margin while
 * keeping it 20 dp wider than its parent on each side, then relayouts the parent.
 */
package com.zenrilix.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.zenrilix.util.AppHelper;

class ResetMarginAnimationListener implements Animation.AnimationListener{
	final MerchantDetailsActivity.PlaceholderFragment fragment;
	private final View view;
	ResetMarginAnimationListener(MerchantDetailsActivity.PlaceholderFragment fragment,View view){
		this.fragment=fragment;
		this.view=view;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// The animation's transform is cleared first so it is not added to the restored margins.
		view.clearAnimation();
		int sideOffset = AppHelper.dpToPx(fragment.activity, 20);
		// The cast requires the slideshow to sit inside a FrameLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragment.slideshow.getLayoutParams();
		layoutParams.setMargins(-sideOffset, 0, -sideOffset, 0);
		fragment.slideshow.setLayoutParams( layoutParams );  
		fragment.slideshow.getParent().requestLayout();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
						
}
