/*
 * Deferred call that sets the details drawer toggle's icon to match whether the drawer is
 * currently open or closed.
 */
package com.zenrilix.fragment;

/**
 * Posted from setUp, after drawerToggle is assigned.
 */
class MerchantDetailsSyncRunnable implements Runnable {
    final NavigationDrawerFragment_merchantDetails fragment;

    MerchantDetailsSyncRunnable(NavigationDrawerFragment_merchantDetails drawerFragment) {
        fragment = drawerFragment;
    }

    @Override
    public void run() {
        // Throws NullPointerException if drawerToggle is still null when the runnable runs.
        fragment.drawerToggle.syncState();
    }
}
