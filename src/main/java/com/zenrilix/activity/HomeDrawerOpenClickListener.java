/*
 * Opens the home page's navigation drawer through static fields of HomePageActivity on a click. It
 * then makes the fragment's coffeeAirView visible if it was INVISIBLE and replays that view's
 * frame animation.
 */
package com.zenrilix.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class HomeDrawerOpenClickListener implements View.OnClickListener {
    final HomePageActivity.PlaceholderFragment fragment;
    HomeDrawerOpenClickListener(HomePageActivity.PlaceholderFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(View v) {
        // Acts only while the drawer is closed; a click with it open does nothing.
        if(!HomePageActivity.drawerLayout.isDrawerOpen(HomePageActivity.drawerView)){
            HomePageActivity.drawerLayout.openDrawer(HomePageActivity.drawerView);
            // Only INVISIBLE is changed; a view set to GONE stays hidden while its animation is
            // still restarted.
            if(fragment.coffeeAirView.getVisibility()== View.INVISIBLE){
                fragment.coffeeAirView.setVisibility(View.VISIBLE);
            }
            // The cast needs coffeeAirView's drawable to be an AnimationDrawable; any other
            // drawable throws ClassCastException.
            AnimationDrawable coffeeAirAnimationDrawable=(AnimationDrawable)fragment.coffeeAirView.getDrawable();
            // Stopping first makes start() replay from the first frame, since start() alone does
            // nothing on a running AnimationDrawable.
            coffeeAirAnimationDrawable.stop();
            coffeeAirAnimationDrawable.start();
        }
    }
}
