/*
 * Builds an explicit Intent from the home page fragment's host activity to MerchantListActivity.
 * Both values go in one Bundle as ints, and the fragment starts the Intent.
 */
package com.zenrilix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenMerchantCategory10Listener implements View.OnClickListener{
	final HomePageActivity.PlaceholderFragment fragment;
	OpenMerchantCategory10Listener(HomePageActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
    	Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	// Opens the merchant list for category 10 with page 0; the other category listeners differ
    	// only in this number.
    	bundle.putInt("page", 0);
    	bundle.putInt("category", 10);
    	intent.putExtras(bundle);
    	// getActivity() returns null once the fragment is detached, so a click must arrive while
    	// it is attached.
    	intent.setClass(fragment.getActivity(), MerchantListActivity.class);
    	fragment.startActivity(intent);			
	}
}
