package com.zenrilix.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class ListDrawerOpenClickListener implements View.OnClickListener{
	final com.zenrilix.activity.MerchantListActivity.PlaceholderFragment fragment;
	ListDrawerOpenClickListener(com.zenrilix.activity.MerchantListActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		// Only a closed drawer is opened; when it is already open the tap does nothing.
		if(! com.zenrilix.activity.MerchantListActivity.drawerLayout.isDrawerOpen(com.zenrilix.activity.MerchantListActivity.drawerView)){
			com.zenrilix.activity.MerchantListActivity.drawerLayout.openDrawer(com.zenrilix.activity.MerchantListActivity.drawerView);
			if(fragment.coffeeAir.getVisibility() == View.INVISIBLE) fragment.coffeeAir.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) fragment.coffeeAir.getDrawable();
			// stop() first so start() replays from frame 0 even while the animation is still
			// running.
			animationDrawable.stop();
			animationDrawable.start();
		}		
	}
}
