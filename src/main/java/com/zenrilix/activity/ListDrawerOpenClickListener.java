/*
 * Opens the merchant list's navigation drawer through static fields of MerchantListActivity on a
 * click. It also shows the fragment's coffeeAir image and replays its frame animation.
 */
package com.zenrilix.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class ListDrawerOpenClickListener implements View.OnClickListener{
	final MerchantListActivity.PlaceholderFragment fragment;
	ListDrawerOpenClickListener(MerchantListActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		// Only a closed drawer is opened; when it is already open the tap does nothing.
		if(! MerchantListActivity.drawerLayout.isDrawerOpen(MerchantListActivity.drawerView)){
			MerchantListActivity.drawerLayout.openDrawer(MerchantListActivity.drawerView);
			// Only INVISIBLE is changed, so a GONE image stays hidden.
			if(fragment.coffeeAir.getVisibility() == View.INVISIBLE) fragment.coffeeAir.setVisibility(View.VISIBLE);
			// The cast needs coffeeAir to hold an AnimationDrawable; any other drawable throws
			// ClassCastException.
			AnimationDrawable animationDrawable = (AnimationDrawable) fragment.coffeeAir.getDrawable();
			// stop() first so start() replays from frame 0 even while the animation is still
			// running.
			animationDrawable.stop();
			animationDrawable.start();
		}		
	}
}
