/*
 * Opens another MerchantDetailsActivity for a recommended merchant chosen in the details fragment,
 * passing that merchant's data as the "map" extra.
 */
package com.zenrilix.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;

class RecommendedMerchantClickListener implements OnClickListener {
    final MerchantDetailsActivity.PlaceholderFragment fragment;
    private final HashMap map;

	RecommendedMerchantClickListener(MerchantDetailsActivity.PlaceholderFragment fragment, HashMap map) {
    	this.fragment = fragment;
    	this.map = map;
	}
	
	@Override
	public void onClick(View v) {
		
		// merchant details
        Intent intent = new Intent();
        // HashMap is Serializable, so putExtra stores it as a Serializable; every value in it must
        // be serializable too for the Intent to be delivered.
        intent.putExtra("map", map);
        intent.setClass(fragment.activity,
                MerchantDetailsActivity.class);
        fragment.startActivity(intent);
	}
}
