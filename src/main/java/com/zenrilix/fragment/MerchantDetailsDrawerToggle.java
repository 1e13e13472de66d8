/*
 * Keeps the action bar in step with the merchant-details drawer. Each close or open asks the host
 * activity to rebuild its options menu. The first open also sets the fragment's userLearnedDrawer
 * flag and stores navigation_drawer_learned in the default shared preferences.
 */
package com.zenrilix.fragment;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Same as HomePageDrawerToggle, for NavigationDrawerFragment_merchantDetails.
 */
class MerchantDetailsDrawerToggle extends ActionBarDrawerToggle {
    /**
     * The drawer fragment whose flag and activity both callbacks use; it can be detached when a
     * callback fires, hence the isAdded checks.
     */
    final NavigationDrawerFragment_merchantDetails fragment;

    MerchantDetailsDrawerToggle(NavigationDrawerFragment_merchantDetails drawerFragment, Activity activity, DrawerLayout drawerlayout, int drawerImageRes, int openDescRes, int closeDescRes) {
        super(activity, drawerlayout, drawerImageRes, openDescRes, closeDescRes);
        fragment = drawerFragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (fragment.isAdded()) {
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!fragment.isAdded()) {
            return;
        }
        // The in-memory flag is checked first, so the preference is written at most once per
        // fragment, and commit() writes it synchronously.
        if (!fragment.userLearnedDrawer) {
            fragment.userLearnedDrawer = true;
            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit()
                    .putBoolean("navigation_drawer_learned", true).commit();
        }
        fragment.getActivity().supportInvalidateOptionsMenu();
    }
}
