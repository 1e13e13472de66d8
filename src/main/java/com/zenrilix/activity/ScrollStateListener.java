/*
 * Tracks the list's first visible item and visible count on the fragment, and switches item
 * animation off during a fling and back on when scrolling stops, refreshing the adapter each time.
 */
package com.zenrilix.activity;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener{
	final MerchantListActivity.PlaceholderFragment fragment;
	ScrollStateListener(MerchantListActivity.PlaceholderFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onScroll(AbsListView view, int firstItem, int visibleCount, int totalCount) {
		fragment.pageIndex = firstItem;
		fragment.pageCount = visibleCount; 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){
		// A touch scroll changes nothing, so the flag keeps whatever the last fling or idle state
		// set.
		switch(scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			fragment.animationDisabled = false;
			fragment.adapter.notifyDataSetChanged();
		break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			fragment.animationDisabled = true;
			fragment.adapter.notifyDataSetChanged();
		break;
		}
	}			
}
