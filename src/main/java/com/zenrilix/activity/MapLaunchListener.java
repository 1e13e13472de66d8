package com.zenrilix.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;

class MapLaunchListener implements OnClickListener {
    final MerchantDetailsActivity.PlaceholderFragment fragment;
    private final HashMap map;

	MapLaunchListener(MerchantDetailsActivity.PlaceholderFragment fragment, HashMap map) {
    	this.fragment = fragment;
    	this.map = map;
	}
	
	@Override
	public void onClick(View v) {
		
		// merchant details
        Intent pointmap = new Intent();
        pointmap.putExtra("map", map);
        pointmap.setClass(fragment.activity,
                MerchantDetailsActivity.class);
        fragment.startActivity(pointmap);
	}
}
