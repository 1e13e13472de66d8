/*
 * Opens the message writer for the current listing from the details drawer, passing listing_id and
 * sliding the new screen in from the bottom while the old one fades.
 */
package com.zenrilix.fragment;

import android.content.Intent;
import android.view.View;

import com.zenrilix.activity.R;
import com.zenrilix.activity.WriteMessageActivity;

/**
 * Opens WriteMessageActivity for result with request code 0, which onActivityResult answers.
 */
class WriteMessageClickListener implements View.OnClickListener {
    final NavigationDrawerFragment_merchantDetails fragment;

    WriteMessageClickListener(NavigationDrawerFragment_merchantDetails detailsFragment) {
        fragment = detailsFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), WriteMessageActivity.class);
        // Throws NullPointerException on unboxing if listingInfo lacks listing_id.
        intent.putExtra("listing_id", (Integer) fragment.listingInfo.get("listing_id"));
        fragment.startActivityForResult(intent, 0);
        // overridePendingTransition has to come right after the start call to apply to this
        // transition.
        fragment.getActivity().overridePendingTransition(R.anim.anim_in_from_bottom, android.R.anim.fade_out);
    }
}
