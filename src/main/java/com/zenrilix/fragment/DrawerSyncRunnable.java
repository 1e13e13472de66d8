package com.zenrilix.fragment;

/**
 * Posted from setUp. drawerToggle must be assigned before this runs.
 */
class DrawerSyncRunnable
        implements Runnable {
    final NavigationDrawerFragment_homePage fragment;

    DrawerSyncRunnable(NavigationDrawerFragment_homePage homepagefragment) {
        super();
        fragment = homepagefragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
