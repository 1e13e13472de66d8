/*
 * Records the selected page on the fragment and repaints the dot row so that only the dot for that
 * page uses the black image.
 */
package com.zenrilix.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class DotIndicatorPageListener implements ViewPager.OnPageChangeListener{
	final MerchantDetailsActivity.PlaceholderFragment fragment;
	DotIndicatorPageListener(MerchantDetailsActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int state, float v, int vv) {}
	@Override
	public void onPageSelected(int index) {
		fragment.pageIndex = index;
		int count = fragment.dotsLayout.getChildCount();      
		for(int i=0; i<count; i++){
			ImageView iv = (ImageView) fragment.dotsLayout.getChildAt(i);
			// Pages repeat endlessly, so the index wraps by the dot count: with 5 dots, page 12
			// gives 12 % 5 = 2 and the third dot turns black.
			if(i==index%count){
				fragment.imageLoader.display(iv, "assets/dot_black.png");
			}else{
				fragment.imageLoader.display(iv, "assets/dot_gray.png");
			}
		}
	} 
}
