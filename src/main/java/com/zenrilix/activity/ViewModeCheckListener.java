/*
 * Switches the merchant list between list and map views by hiding or showing the map container
 * over it; nothing changes while there are no merchants.
 */
package com.zenrilix.activity;

import android.view.View;
import android.widget.RadioGroup;

class ViewModeCheckListener implements RadioGroup.OnCheckedChangeListener{

	final MerchantListActivity.PlaceholderFragment fragment;
	ViewModeCheckListener(MerchantListActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int tab) {
		if(fragment.displayedMerchants == null || fragment.displayedMerchants.size() == 0) return;
		switch(tab){
		case R.id.radio_btn_list:
			if(fragment.mapContainer.getVisibility() == View.VISIBLE){
				fragment.mapContainer.setVisibility(View.INVISIBLE);
			}
		break;
		case R.id.radio_btn_map:
			// Markers are refreshed only when the container was INVISIBLE; a container in any
			// other state is left as it is.
			if(fragment.mapContainer.getVisibility() == View.INVISIBLE){
				fragment.mapContainer.setVisibility(View.VISIBLE);
				fragment.refreshMarkers();
			}
		break;
		}
	}
}
