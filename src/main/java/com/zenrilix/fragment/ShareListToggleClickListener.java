/*
 * Shows or hides the share list each time its row is tapped, looking the list up by position in
 * menuLayout.
 */
package com.zenrilix.fragment;

import android.view.View;

/**
 * Shows or hides the share list, the last child of the menu, under the four rows.
 */
class ShareListToggleClickListener implements View.OnClickListener {
    final NavigationDrawerFragment_merchantDetails fragment;

    ShareListToggleClickListener(NavigationDrawerFragment_merchantDetails detailsFragment) {
        fragment = detailsFragment;
    }

    @Override
    public void onClick(View view) {
        View shareList = fragment.menuLayout.getChildAt(fragment.menuLayout.getChildCount() - 1);
        // Anything not VISIBLE, including INVISIBLE, becomes VISIBLE, and VISIBLE becomes GONE
        // rather than INVISIBLE.
        shareList.setVisibility(shareList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
