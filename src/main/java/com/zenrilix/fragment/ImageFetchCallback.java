/*
 * Reports each image request of a sync to the fragment's handler as an empty message. The response
 * body is never read here.
 */
package com.zenrilix.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * One image of a sync has been fetched, or has failed: either way it counts as done (what 0).
 */
class ImageFetchCallback extends RequestCallBack<String> {
    final NavigationDrawerFragment_homePage fragment;

    ImageFetchCallback(NavigationDrawerFragment_homePage homepagefragment) {
        fragment = homepagefragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        fragment.handler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(HttpException ex, String s) {
        // Sending 0 on failure too lets the count still reach imageCount, so one failed image
        // cannot hold up the commit.
        fragment.handler.sendEmptyMessage(0);
    }
}
