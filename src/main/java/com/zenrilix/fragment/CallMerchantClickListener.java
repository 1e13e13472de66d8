/*
 * Builds a tel: URI from the "telephone" entry of the fragment's listingInfo map and starts
 * ACTION_DIAL, which shows the number in the dialer without placing the call.
 */
package com.zenrilix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the place's telephone number.
 */
class CallMerchantClickListener implements View.OnClickListener {
    final NavigationDrawerFragment_merchantDetails fragment;

    CallMerchantClickListener(NavigationDrawerFragment_merchantDetails detailsFragment) {
        fragment = detailsFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.listingInfo.get("telephone"))));
    }
}
