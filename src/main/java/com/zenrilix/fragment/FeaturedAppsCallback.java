/*
 * Is the xUtils callback for the featured-apps request of the home page drawer fragment. It writes
 * the parsed list into the fragment's featuredApps field and then redraws from it.
 */
package com.zenrilix.fragment;

import com.zenrilix.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FeaturedAppsCallback extends RequestCallBack<String> {
    final NavigationDrawerFragment_homePage fragment;

    FeaturedAppsCallback(NavigationDrawerFragment_homePage homepagefragment) {
        fragment = homepagefragment;
    }

    /**
     * The other overrides do nothing, so only a successful response changes featuredApps.
     */
    @Override
    public void onLoading(long total, long current, boolean flag) {
    }

    /**
     * The response body is parsed into featuredApps before they are shown, so showFeaturedApps
     * sees the new list.
     */
    @Override
    public void onSuccess(ResponseInfo<String> response) {
        String s = response.result;
        AppHelper.debugLog("onSuccess()------>:" + s);
        // Whatever parseFeaturedApps returns replaces the old list outright; it is not merged with
        // earlier results.
        fragment.featuredApps = fragment.parseFeaturedApps(s);
        fragment.showFeaturedApps();
    }

    @Override
    public void onStart() {
    }

    /**
     * The error and its message are dropped without a log, unlike the success path.
     */
    @Override
    public void onFailure(HttpException ex, String s) {
    }
}
