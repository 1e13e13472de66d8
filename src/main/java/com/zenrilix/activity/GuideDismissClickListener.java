/*
 * Dismisses the first-run guide: saves that it was seen, hides it, and if the drawer is closed
 * opens it and replays the coffee animation.
 */
package com.zenrilix.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class GuideDismissClickListener implements View.OnClickListener{

	final HomePageActivity.PlaceholderFragment fragment;
	GuideDismissClickListener(HomePageActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		// commit writes synchronously, so the flag is stored before the guide is hidden.
		fragment.getActivity().getSharedPreferences("zenriLix", Context.MODE_PRIVATE).edit().putBoolean("guide", true).commit();
		fragment.guideLayout.setVisibility(View.GONE);
		if(! HomePageActivity.drawerLayout.isDrawerOpen(HomePageActivity.drawerView)){
			HomePageActivity.drawerLayout.openDrawer(HomePageActivity.drawerView);
			if(fragment.coffeeAirView.getVisibility() == View.INVISIBLE) fragment.coffeeAirView.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) fragment.coffeeAirView.getDrawable();
			// Stopping first makes start replay from the first frame, since start has no effect on
			// an AnimationDrawable that is already running.
			animationDrawable.stop();					
			animationDrawable.start();
		}		
	}
}
