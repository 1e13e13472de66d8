/*
 * Is the click handler of the merchant details drawer's favourite icon. The new value is stored
 * through saveFavorite before the icon is loaded again from assets.
 */
package com.zenrilix.fragment;

import android.view.View;

/**
 * Flips the favourite flag, stores it and swaps the icon.
 */
class CollectToggleClickListener implements View.OnClickListener {
    final NavigationDrawerFragment_merchantDetails fragment;

    CollectToggleClickListener(NavigationDrawerFragment_merchantDetails detailsFragment) {
        fragment = detailsFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.favorite = !fragment.favorite;
        fragment.saveFavorite();
        // The "after" image is chosen when favorite is now true and the "before" image when it is
        // false.
        fragment.imageLoader.display(fragment.favoriteIcon, "assets/" + (fragment.favorite
                ? "shopdetailmenu_collect_after_max.png" : "shopdetailmenu_collect_before_max.png"));
    }
}
