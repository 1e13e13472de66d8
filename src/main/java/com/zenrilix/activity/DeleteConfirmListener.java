/*
 * Confirm action of the delete-favorite dialog: clears the favorite flag of the merchant at the
 * captured list position, drops it from the shown list, redraws the list and hands the shorter
 * list back to the activity.
 */
package com.zenrilix.activity;

import android.content.DialogInterface;

import java.util.HashMap;

import com.zenrilix.util.AppHelper;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
	final MerchantItemLongClickListener parent;
	private final int position;
	DeleteConfirmListener(MerchantItemLongClickListener parent,int position){
		this.parent=parent;
		this.position=position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id is read before the entry is removed below, because after removal the same
		// position points at the next merchant.
		AppHelper.updateFavorite((Integer) parent.fragment.displayedMerchants.get(position).get("listing_id"), 0);
		parent.fragment.displayedMerchants.remove(position);
		parent.fragment.adapter.notifyDataSetChanged();
		parent.fragment.activity.setMerchantList(parent.fragment.displayedMerchants);
	}
}
