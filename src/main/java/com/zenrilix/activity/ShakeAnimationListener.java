/*
 * Only onAnimationEnd does work; start and repeat events are ignored, so an Animation with a
 * repeat count raises shakeCounter once per full run.
 */
package com.zenrilix.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Counts each finished swing of the badge and starts the next; shakeView stops at its limit.
 */
class ShakeAnimationListener implements Animation.AnimationListener{
	final MerchantDetailsActivity.PlaceholderFragment fragment;
	private final View view;
	ShakeAnimationListener(MerchantDetailsActivity.PlaceholderFragment fragment, View view){
		this.fragment=fragment;
		this.view=view;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// The counter is raised before shakeView runs, so that call already counts the swing that
		// just ended.
		fragment.shakeCounter++;
		fragment.shakeView(view);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
