package com.zenrilix.fragment;

import com.zenrilix.util.AppHelper;

class StringResponseCallback extends com.d.a.e.a.d<String> {
    final NavigationDrawerFragment_homePage fragment;

    StringResponseCallback(NavigationDrawerFragment_homePage homepagefragment) {
        super();
        fragment = homepagefragment;
    }

    /**
     * The other overrides do nothing, so only a successful response changes featuredApps.
     */
    @Override
    public void a(long total, long current, boolean flag) {
    }

    /**
     * The response body is parsed into featuredApps before they are shown, so showFeaturedApps
     * sees the new list.
     */
    @Override
    public void a(com.d.a.e.e<String> response) {
        String s = response.a;
        AppHelper.debugLog((new StringBuilder()).append("onSuccess()------>:").append(s).toString());
        fragment.featuredApps = fragment.parseFeaturedApps(s);
        fragment.showFeaturedApps();
    }

    @Override
    public void d() {
    }

    @Override
    public void a(com.d.a.d.c_2 ex, String s) {
    }
}
