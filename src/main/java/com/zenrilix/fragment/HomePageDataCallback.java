/*
 * Handles the home page listing sync reply. parseSyncResponse gives a list of success flag,
 * version string, changed rows and deleted ids, which are copied into the fragment's fields. Every
 * http address in a row's logo and images fields is then requested, and fragment.imageCount
 * records how many ImageFetchCallback replies must arrive. A failed sync request ends in stopSync.
 */
package com.zenrilix.fragment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zenrilix.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reply of the listing sync. New rows' http images are fetched first; HomePageHandler commits
 * once each has finished (what 0), or at once when there are none (what 1).
 */
class HomePageDataCallback extends RequestCallBack<String> {
    final NavigationDrawerFragment_homePage fragment;

    HomePageDataCallback(NavigationDrawerFragment_homePage homepagefragment) {
        fragment = homepagefragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ResponseInfo<String> response) {
        String s = response.result;
        AppHelper.debugLog("onSuccess()------>:" + s);
        ArrayList<Object> result = fragment.parseSyncResponse(s);
        // A reply that does not parse gives an empty list, handled like [false].
        if (result.isEmpty() || !(Boolean) result.get(0)) {
            fragment.stopSync();
            return;
        }
        fragment.lastVersion = (String) result.get(1);
        fragment.listingItems = (ArrayList<HashMap<String, Object>>) result.get(2);
        fragment.deletedIds = (ArrayList<Integer>) result.get(3);

        ArrayList<String> urls = new ArrayList<String>();
        for (HashMap<String, Object> item : fragment.listingItems) {
            // Example: an http logo plus images holding one local name and one http address split
            // into three parts, of which two are fetched. A missing key adds the text "null",
            // which isNotHttpUrl then tests.
            for (String image : (item.get("logo") + "," + item.get("images")).split(",")) {
                if (!AppHelper.isNotHttpUrl(image)) {
                    urls.add(image);
                }
            }
        }
        // imageCount is set before any request is sent, so an early reply is never counted against
        // an old total.
        fragment.imageCount = urls.size();
        if (urls.isEmpty()) {
            fragment.handler.sendEmptyMessage(1);
            return;
        }
        for (String url : urls) {
            // Each image gets its own HttpUtils instance and POST request; ImageFetchCallback
            // ignores the body and only counts completion.
            new HttpUtils().send(HttpMethod.POST, url, new RequestParams(), new ImageFetchCallback(fragment));
        }
    }

    @Override
    public void onFailure(HttpException ex, String s) {
        // A failed sync request ends the same way as an unsuccessful reply, through stopSync, and
        // no images are requested.
        fragment.stopSync();
    }
}
