/*
 * Click handler for the merchant details fragment that opens MerchantDetaislMapActivity, passing
 * the fragment's merchantInfo map as the "map" extra.
 */
package com.zenrilix.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MerchantMapLaunchListener implements OnClickListener {
    final MerchantDetailsActivity.PlaceholderFragment fragment;

	MerchantMapLaunchListener(MerchantDetailsActivity.PlaceholderFragment fragment) {
    	this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// merchant map
		Intent merchantMapIntent = new Intent();
		merchantMapIntent.putExtra("map", fragment.merchantInfo);
		merchantMapIntent.setClass(fragment.activity,
				MerchantDetaislMapActivity.class);

		fragment.startActivity(merchantMapIntent);

		// Set on the host activity right after startActivity so the map screen slides in from the
		// bottom while the details screen fades.
		fragment.activity.overridePendingTransition(R.anim.anim_in_from_bottom,
				android.R.anim.fade_out);
	}
}
