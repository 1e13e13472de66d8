/*
 * Opens the details screen's navigation drawer and replays the coffeeAirImage frame animation. The
 * drawer layout and drawer view are static fields of MerchantDetailsActivity, and the image
 * belongs to the fragment.
 */
package com.zenrilix.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.View.OnClickListener;

class DetailsDrawerOpenClickListener implements OnClickListener {
    final MerchantDetailsActivity.PlaceholderFragment fragment;

	DetailsDrawerOpenClickListener(MerchantDetailsActivity.PlaceholderFragment fragment) {
    	this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		
		
		if (!MerchantDetailsActivity.drawerLayout
				.isDrawerOpen(MerchantDetailsActivity.drawerView)) {
			MerchantDetailsActivity.drawerLayout
					.openDrawer(MerchantDetailsActivity.drawerView);
            // An INVISIBLE image is shown again before the animation restarts; a GONE one stays
            // hidden.
            if (fragment.coffeeAirImage.getVisibility() == View.INVISIBLE) {
            	fragment.coffeeAirImage.setVisibility(View.VISIBLE);
            }
			// restart the animation from its first frame
			AnimationDrawable anim = (AnimationDrawable) fragment.coffeeAirImage
					.getDrawable();
			anim.stop();
			anim.start();

		}
	}
}
