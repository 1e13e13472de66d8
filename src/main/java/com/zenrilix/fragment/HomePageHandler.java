/*
 * Runs the home page fragment's sync commit on the handler's thread. Message 0 counts one fetched
 * image, and the commit runs only once the count equals the fragment's imageCount. Message 1
 * commits at once. A commit saves fragment.listingItems, deletes fragment.deletedIds, stores
 * fragment.lastVersion under "lastVersion" in the private "zenriLix" preferences, then calls
 * stopSync. Other message codes are ignored.
 */
package com.zenrilix.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mellavex.application.MyApplication;
import com.zenrilix.util.AppHelper;

class HomePageHandler extends Handler {
    final NavigationDrawerFragment_homePage fragment;

    HomePageHandler(NavigationDrawerFragment_homePage homepagefragment) {
        fragment = homepagefragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case 0:
                // The counter is compared with imageCount and reset to 0 after the commit, ready
                // for the next sync.
                fragment.fetchedImageCount++;
                AppHelper.debugLog("------>imgs_hasdown:" + fragment.fetchedImageCount);
                // Example: with imageCount 3, the first two 0-messages only raise the counter to 1
                // and 2, and the third makes it 3 and commits.
                if (fragment.fetchedImageCount == fragment.imageCount) {
                    AppHelper.saveListings(fragment.listingItems);
                    AppHelper.deleteListings(fragment.deletedIds);
                    // commit() writes the preference synchronously before stopSync runs, so the
                    // new version is stored before the fragment is told the sync ended.
                    MyApplication.getAppContext().getSharedPreferences("zenriLix", Activity.MODE_PRIVATE).edit().putString("lastVersion", fragment.lastVersion).commit();
                    fragment.stopSync();
                    fragment.fetchedImageCount = 0;
                }
                break;

            // This path waits for no downloads and does not touch fetchedImageCount.
            case 1:
                AppHelper.saveListings(fragment.listingItems);
                AppHelper.deleteListings(fragment.deletedIds);
                MyApplication.getAppContext().getSharedPreferences("zenriLix", Activity.MODE_PRIVATE).edit().putString("lastVersion", fragment.lastVersion).commit();
                fragment.stopSync();
                break;
        }
    }
}
