/*
 * On any touch, tells the slideshow's parent, grandparent and great-grandparent not to intercept
 * the gesture, so enclosing containers leave it to the slideshow.
 */
package com.zenrilix.activity;

import android.view.MotionEvent;
import android.view.View;

class ScrollDisallowTouchListener implements View.OnTouchListener{
	final MerchantDetailsActivity.PlaceholderFragment fragment;
	ScrollDisallowTouchListener(MerchantDetailsActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.slideshow.getParent().requestDisallowInterceptTouchEvent(true);
		fragment.slideshow.getParent().getParent().requestDisallowInterceptTouchEvent(true);
		fragment.slideshow.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
		// Returning false lets the touched view handle the event as usual.
		return false;
	}
}
