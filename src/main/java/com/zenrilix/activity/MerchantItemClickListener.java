/*
 * Opens the details screen for a tapped merchant, passing that merchant's map from the shown list
 * as the "map" extra; the list position indexes displayedMerchants directly.
 */
package com.zenrilix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class MerchantItemClickListener implements AdapterView.OnItemClickListener{
	final MerchantListActivity.PlaceholderFragment fragment;
	MerchantItemClickListener(MerchantListActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int listPos,
			long pos) {
		HashMap<String, Object> map = fragment.displayedMerchants.get(listPos);
		Intent intent = new Intent();
		intent.putExtra("map", map);
		intent.setClass(fragment.activity, MerchantDetailsActivity.class);
		fragment.startActivity(intent);			
	}
}
