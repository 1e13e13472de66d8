/*
 * Feeds the fragment's slide views to a ViewPager as an endless loop: with at least one slide the
 * count is Integer.MAX_VALUE and position p shows slide p % size, so with 3 slides position 7
 * shows slide 1.
 */
package com.zenrilix.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ImagePagerAdapter extends PagerAdapter{
	final MerchantDetailsActivity.PlaceholderFragment fragment;
	ImagePagerAdapter(MerchantDetailsActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}
	@Override
	public int getCount() {
		return fragment.slideViews.size() == 0?0:Integer.MAX_VALUE;
	}
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		// With three or fewer slides a page being destroyed can share its view with a page still
		// shown, so views are left attached.
		if(fragment.slideViews.size() > 3) container.removeView(fragment.slideViews.get(position % fragment.slideViews.size()));
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {	
		View view = fragment.slideViews.get(position % fragment.slideViews.size());
		try{
			// addView throws if the view already has a parent, as when it was left attached by
			// destroyItem; the view is then removed and added again.
			container.addView(view);
		}catch(Exception e){
			container.removeView(view);
			container.addView(view);
		}
		return view;		
	}
}
