/*
 * Subclasses the support library ActionBarDrawerToggle so the home page fragment hears its
 * drawer's open and close events. Each handler first lets the base class update the toggle
 * indicator. Then, while the fragment is attached, it asks the host activity to rebuild its
 * options menu. The first opening also records in the default SharedPreferences that the drawer
 * has been seen.
 */
package com.zenrilix.fragment;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle for the home page fragment. It refreshes the options menu when the drawer opens or
 * closes.
 */
class HomePageDrawerToggle extends ActionBarDrawerToggle {
    final NavigationDrawerFragment_homePage fragment;

    HomePageDrawerToggle(NavigationDrawerFragment_homePage homepagefragment, Activity activity, DrawerLayout drawerlayout, int drawerImageRes, int openDescRes, int closeDescRes) {
        super(activity, drawerlayout, drawerImageRes, openDescRes, closeDescRes);
        fragment = homepagefragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Drawer events can arrive after the fragment is detached, when getActivity() would be
        // null.
        if (!fragment.isAdded()) {
            return;
        } else {
            fragment.getActivity().supportInvalidateOptionsMenu();
            return;
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!fragment.isAdded()) {
            return;
        } else {
            // Uses the same key that the drawer fragments read in onCreate, so after the first
            // opening, setUp no longer opens the drawer by itself.
            if (!fragment.learnedDrawer) {
                fragment.learnedDrawer = true;
                // commit() writes synchronously on the calling thread; the learnedDrawer check
                // keeps this to one write while the flag is false.
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                        .putBoolean("navigation_drawer_learned", true).commit();
            }
            fragment.getActivity().supportInvalidateOptionsMenu();
            return;
        }
    }
}
