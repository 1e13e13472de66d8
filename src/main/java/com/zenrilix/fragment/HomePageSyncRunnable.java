/*
 * Calls syncState() on the fragment's drawer toggle, which matches the indicator to the drawer's
 * current open or closed state.
 */
package com.zenrilix.fragment;

/**
 * Posted from setUp. drawerToggle must be assigned before this runs.
 */
class HomePageSyncRunnable
        implements Runnable {
    final NavigationDrawerFragment_homePage fragment;

    HomePageSyncRunnable(NavigationDrawerFragment_homePage homepagefragment) {
        fragment = homepagefragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
