/*
 * Deferred call that brings the list drawer toggle's icon in line with the drawer's current open
 * or closed state.
 */
package com.zenrilix.fragment;

/**
 * Posted from setUp, after drawerToggle is assigned.
 */
class MerchantListSyncRunnable implements Runnable {
    final NavigationDrawerFragment_merchantList fragment;

    MerchantListSyncRunnable(NavigationDrawerFragment_merchantList drawerFragment) {
        fragment = drawerFragment;
    }

    @Override
    public void run() {
        // drawerToggle must be non-null by the time this runs.
        fragment.drawerToggle.syncState();
    }
}
