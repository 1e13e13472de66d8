/*
 * Opens the message board screen for the merchant shown in a fragment when a view is clicked,
 * passing that merchant's listing id as an extra.
 */
package com.zenrilix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

class MessageBoardLaunchListener implements OnClickListener {
    final MerchantDetailsActivity.PlaceholderFragment fragment;

	MessageBoardLaunchListener(MerchantDetailsActivity.PlaceholderFragment fragment) {
    	this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent messageBoardIntent = new Intent();
		Bundle bundle = new Bundle();
		// Unboxing fails with an exception if the entry is missing or not an Integer.
		int listingId = (Integer) fragment.merchantInfo.get("listing_id");
		bundle.putInt("listing_id", listingId);
		messageBoardIntent.putExtras(bundle);
		messageBoardIntent.setClass(fragment.activity,
				MessageBoardActivity.class);
		fragment.startActivity(messageBoardIntent);

		// Called right after startActivity so this animation applies to that launch.
		fragment.activity.overridePendingTransition(R.anim.anim_in_from_bottom,
				android.R.anim.fade_out);
	}
}
