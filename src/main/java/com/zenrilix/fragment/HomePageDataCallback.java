package com.zenrilix.fragment;

import com.zenrilix.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reply of the listing sync. New rows' http images are fetched first; HomePageHandler commits
 * once each has finished (what 0), or at once when there are none (what 1).
 */
class HomePageDataCallback extends com.d.a.e.a.d<String> {
    final NavigationDrawerFragment_homePage fragment;

    HomePageDataCallback(NavigationDrawerFragment_homePage homepagefragment) {
        super();
        fragment = homepagefragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(com.d.a.e.e<String> response) {
        String s = response.a;
        AppHelper.debugLog((new StringBuilder()).append("onSuccess()------>:").append(s).toString());
        ArrayList<Object> result = fragment.parseSyncResponse(s);
        // A reply that does not parse gives an empty list, handled like [false].
        if (result.isEmpty() || !(Boolean) result.get(0)) {
            fragment.stopSync();
            return;
        }
        fragment.statusText = (String) result.get(1);
        fragment.listingItems = (ArrayList<HashMap<String, Object>>) result.get(2);
        fragment.deletedIds = (ArrayList<Integer>) result.get(3);

        ArrayList<String> urls = new ArrayList<String>();
        for (HashMap<String, Object> item : fragment.listingItems) {
            for (String image : (item.get("logo") + "," + item.get("images")).split(",")) {
                if (!AppHelper.isNotHttpUrl(image)) {
                    urls.add(image);
                }
            }
        }
        fragment.updateCount = urls.size();
        if (urls.isEmpty()) {
            fragment.handler.sendEmptyMessage(1);
            return;
        }
        for (String url : urls) {
            new com.d.a.c_2().a(com.d.a.e.b.c_2.a_2.POST, url, new com.d.a.e.d(), new ImageFetchCallback(fragment));
        }
    }

    @Override
    public void a(com.d.a.d.c_2 ex, String s) {
        fragment.stopSync();
    }
}
