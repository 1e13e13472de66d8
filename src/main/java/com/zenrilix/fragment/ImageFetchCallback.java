package com.zenrilix.fragment;

/**
 * One image of a sync has been fetched, or has failed: either way it counts as done (what 0).
 */
class ImageFetchCallback extends com.d.a.e.a.d<String> {
    final NavigationDrawerFragment_homePage fragment;

    ImageFetchCallback(NavigationDrawerFragment_homePage homepagefragment) {
        super();
        fragment = homepagefragment;
    }

    @Override
    public void a(com.d.a.e.e<String> response) {
        fragment.handler.sendEmptyMessage(0);
    }

    @Override
    public void a(com.d.a.d.c_2 ex, String s) {
        fragment.handler.sendEmptyMessage(0);
    }
}
